// Stand-in for the AppDynamics SDK's ADAppAgent (the maker's code, not taken from a public registry):
// the calls that AgentReportingHelper makes.
package com.appdynamics.sdk;

import java.util.Map;

/**
 * Reports events and metrics to the AppDynamics app agent.
 */
public interface ADAppAgent {

    void reportInfoEvent(String summaryMessage, Map<String, String> details);

    void reportErrorEvent(String summaryMessage, Map<String, String> details, boolean critical);

    void reportAverageMetric(String name, long value);

    void reportCountMetric(String name, long value);

    void reportObservedMetric(String name, long value);
}
