// Stand-in for the AppDynamics Java agent's API (the host program, not rebuilt here): each call that reaches
// the agent is written as one line at INFO to the java.util.logging logger "com.appdynamics.apm.appagent".
package com.appdynamics.apm.appagent.api;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Entry to the agent's publisher of metrics and events.
 */
public final class AgentDelegate {

    private static final MetricAndEventPublisher PUBLISHER = new MetricAndEventPublisher();

    private AgentDelegate() {
    }

    public static MetricAndEventPublisher getMetricAndEventPublisher() {
        return PUBLISHER;
    }

    /**
     * Publishes metrics and events to the agent.
     */
    public static final class MetricAndEventPublisher {

        private static final Logger logger = Logger.getLogger("com.appdynamics.apm.appagent");

        public void publishInfoEvent(String summaryMessage, Map<String, String> details) {
            logger.info("publishInfoEvent " + summaryMessage + " " + details);
        }

        public void publishErrorEvent(String summaryMessage, Map<String, String> details, boolean critical) {
            logger.info("publishErrorEvent " + summaryMessage + " " + details + " critical=" + critical);
        }

        public void reportAverageMetric(String name, long value) {
            logger.info("reportAverageMetric " + name + "=" + value);
        }

        public void reportSumMetric(String name, long value) {
            logger.info("reportSumMetric " + name + "=" + value);
        }

        public void reportObservedMetric(String name, long value) {
            logger.info("reportObservedMetric " + name + "=" + value);
        }
    }
}
