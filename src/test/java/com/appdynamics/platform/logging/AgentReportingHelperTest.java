/*
 * Checks that each AgentReportingHelper call reaches the agent's publisher, which writes one line
 * per call to the JUL logger com.appdynamics.apm.appagent, captured here.
 */
package com.appdynamics.platform.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AgentReportingHelperTest {

    @Test
    void eventsAndMetricsReachTheAgent() {
        LogCapture agent = LogCapture.attach("com.appdynamics.apm.appagent");

        AgentReportingHelper.reportInfoEvent("started", Map.of("step", "1"));
        AgentReportingHelper.reportErrorEvent("failed", Map.of("step", "2"), true);
        AgentReportingHelper.reportAverageMetric("average", 1);
        AgentReportingHelper.reportCountMetric("count", 2);
        AgentReportingHelper.reportObservedMetric("observed", 3);

        // A count metric arrives as the publisher's reportSumMetric, and the error event carries
        // its critical flag.
        assertEquals(List.of("publishInfoEvent started {step=1}", "publishErrorEvent failed {step=2} critical=true",
                "reportAverageMetric average=1", "reportSumMetric count=2", "reportObservedMetric observed=3"), agent.messages());
    }
}
