/*
 * Sends events and metrics to an application agent only when the agent's entry-point and delegate
 * classes can be loaded, deciding this once in a static initializer. When both load, reporting is
 * enabled and calls go through a reflective agent, falling back to the static AgentDelegate
 * publisher if that agent cannot connect. When they don't load, reporting stays disabled and every
 * report method does nothing. setAppDAgent replaces the agent and forces reporting on.
 */
package com.appdynamics.platform.logging;

import com.appdynamics.apm.appagent.api.AgentDelegate;
import com.appdynamics.sdk.ADAppAgent;
import com.appdynamics.sdk.NullADAppAgent;
import com.appdynamics.sdk.ReflectiveADAppAgent;
import com.google.common.annotations.VisibleForTesting;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class that is used for reporting metrics and events to the app agent,
 * when the agent classes are available.
 */
public final class AgentReportingHelper {

    private static final String AGENT_ENTRY_POINT_CLASS_NAME = "com.singularity.ee.agent.appagent.AgentEntryPoint";
    private static final String AGENT_DELEGATE_CLASS_NAME = "com.appdynamics.apm.appagent.api.AgentDelegate";
    private static final Logger logger = LoggerFactory.getLogger(AgentReportingHelper.class);
    /**
     * Null only when the classes loaded but the reflective agent failed to connect; the report
     * methods then call AgentDelegate directly.
     */
    private static ADAppAgent agent;

    private AgentReportingHelper() {
    }

    /**
     * Must stay above the static block: static initializers run in textual order, so placing this
     * after it would reset the flag to false after init had set it.
     */
    private static volatile boolean reportMetrics = false;

    static {
        init();
    }

    private static void init() {
        try {
            // Loading both classes shows the agent is on the classpath; if either is missing,
            // control ends in the catch, which disables reporting for the life of the class.
            Class.forName(AGENT_ENTRY_POINT_CLASS_NAME);
            Class.forName(AGENT_DELEGATE_CLASS_NAME);
            logger.info("ID000212 Metric Reporting Enabled : com.singularity.ee.agent.appagent.AgentEntryPoint class exists!");
        } catch (ClassNotFoundException cnfe) {
            logger.info("ID000212 Metric Reporting Disabled : com.singularity.ee.agent.appagent.AgentEntryPoint ClassNotFound!");
            reportMetrics = false;
            agent = new NullADAppAgent();
            return;
        }

        reportMetrics = true;

        try {
            // A connection failure leaves agent null but reporting on, so reports take the
            // AgentDelegate path.
            agent = new ReflectiveADAppAgent(logger::error);
        } catch (ReflectiveADAppAgent.AgentConnectionException e) {
            logger.info("ID000212 ReflectiveADAppAgent reporting disabled: " + e.toString());
        }
    }

    public static boolean enabled() {
        return reportMetrics;
    }

    public static void reportInfoEvent(String summaryMessage, Map<String, String> details) {
        if (enabled()) {
            if (agent != null) {
                agent.reportInfoEvent(summaryMessage, details);
            } else {
                AgentDelegate.getMetricAndEventPublisher().publishInfoEvent(summaryMessage, details);
            }
        }
    }

    public static void reportErrorEvent(String summaryMessage, Map<String, String> details, boolean critical) {
        if (enabled()) {
            if (agent != null) {
                agent.reportErrorEvent(summaryMessage, details, critical);
            } else {
                AgentDelegate.getMetricAndEventPublisher().publishErrorEvent(summaryMessage, details, critical);
            }
        }
    }

    public static void reportAverageMetric(String name, long value) {
        if (enabled()) {
            if (agent != null) {
                agent.reportAverageMetric(name, value);
            } else {
                AgentDelegate.getMetricAndEventPublisher().reportAverageMetric(name, value);
            }
        }
    }

    public static void reportCountMetric(String name, long value) {
        if (enabled()) {
            if (agent != null) {
                agent.reportCountMetric(name, value);
            } else {
                // On this path, count metrics map to the publisher's sum metric.
                AgentDelegate.getMetricAndEventPublisher().reportSumMetric(name, value);
            }
        }
    }

    public static void reportObservedMetric(String name, long value) {
        if (enabled()) {
            if (agent != null) {
                agent.reportObservedMetric(name, value);
            } else {
                AgentDelegate.getMetricAndEventPublisher().reportObservedMetric(name, value);
            }
        }
    }

    /**
     * For testing purpose, we should not be using it elsewhere
     * @param mockAgent
     */
    @VisibleForTesting
    public static void setAppDAgent(ADAppAgent mockAgent) {
        reportMetrics = true;
        agent = mockAgent;
    }
}
