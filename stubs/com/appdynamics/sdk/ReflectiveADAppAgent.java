// Stand-in for the AppDynamics SDK's ReflectiveADAppAgent (the maker's code, not taken from a public registry).
package com.appdynamics.sdk;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Consumer;

/**
 * {@link ADAppAgent} that reaches the attached agent's publisher by reflection,
 * so that the agent's classes are needed only at run time.
 */
public class ReflectiveADAppAgent implements ADAppAgent {

    private static final String AGENT_DELEGATE_CLASS_NAME = "com.appdynamics.apm.appagent.api.AgentDelegate";

    private final Consumer<String> errorHandler;
    private final Object publisher;
    private final Method publishInfoEvent;
    private final Method publishErrorEvent;
    private final Method reportAverageMetric;
    private final Method reportSumMetric;
    private final Method reportObservedMetric;

    /**
     * @param errorHandler takes the error of a call that did not reach the agent
     * @throws AgentConnectionException if the agent's publisher can't be reached
     */
    public ReflectiveADAppAgent(Consumer<String> errorHandler) throws AgentConnectionException {
        this.errorHandler = errorHandler;
        try {
            Method getPublisher = Class.forName(AGENT_DELEGATE_CLASS_NAME).getMethod("getMetricAndEventPublisher");
            publisher = getPublisher.invoke(null);
            Class<?> type = getPublisher.getReturnType();
            publishInfoEvent = type.getMethod("publishInfoEvent", String.class, Map.class);
            publishErrorEvent = type.getMethod("publishErrorEvent", String.class, Map.class, boolean.class);
            reportAverageMetric = type.getMethod("reportAverageMetric", String.class, long.class);
            reportSumMetric = type.getMethod("reportSumMetric", String.class, long.class);
            reportObservedMetric = type.getMethod("reportObservedMetric", String.class, long.class);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new AgentConnectionException(e);
        }
    }

    @Override
    public void reportInfoEvent(String summaryMessage, Map<String, String> details) {
        call(publishInfoEvent, summaryMessage, details);
    }

    @Override
    public void reportErrorEvent(String summaryMessage, Map<String, String> details, boolean critical) {
        call(publishErrorEvent, summaryMessage, details, critical);
    }

    @Override
    public void reportAverageMetric(String name, long value) {
        call(reportAverageMetric, name, value);
    }

    @Override
    public void reportCountMetric(String name, long value) {
        call(reportSumMetric, name, value);
    }

    @Override
    public void reportObservedMetric(String name, long value) {
        call(reportObservedMetric, name, value);
    }

    private void call(Method method, Object... args) {
        try {
            method.invoke(publisher, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            errorHandler.accept("Failed to call agent's " + method.getName() + ": " + e);
        }
    }

    /**
     * Thrown when the agent's publisher can't be reached.
     */
    public static class AgentConnectionException extends Exception {
        public AgentConnectionException(Throwable cause) {
            super(cause);
        }
    }
}
