// Stand-in for the AppDynamics SDK's NullADAppAgent (the maker's code, not taken from a public registry).
package com.appdynamics.sdk;

import java.util.Map;

/**
 * The {@link ADAppAgent} used when no agent is attached: reports nothing.
 */
public class NullADAppAgent implements ADAppAgent {

    @Override
    public void reportInfoEvent(String summaryMessage, Map<String, String> details) {
    }

    @Override
    public void reportErrorEvent(String summaryMessage, Map<String, String> details, boolean critical) {
    }

    @Override
    public void reportAverageMetric(String name, long value) {
    }

    @Override
    public void reportCountMetric(String name, long value) {
    }

    @Override
    public void reportObservedMetric(String name, long value) {
    }
}
