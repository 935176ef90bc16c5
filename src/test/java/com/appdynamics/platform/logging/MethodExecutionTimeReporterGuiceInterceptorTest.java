/*
 * Checks that the Guice interceptor reports an annotated method's run time to the agent as an
 * average metric in the annotation's time unit, and reports nothing for methods without the
 * annotation.
 */
package com.appdynamics.platform.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.matcher.Matchers;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MethodExecutionTimeReporterGuiceInterceptorTest {

    static class Service {
        @ReportMethodExecutionTimeMetric(metricName = "Service|timed", timeUnit = TimeUnit.MICROSECONDS)
        void timed() throws InterruptedException {
            Thread.sleep(5);
        }

        void untimed() {
        }
    }

    @Test
    void annotatedMethodReportsItsTimeInItsUnit() throws InterruptedException {
        LogCapture agent = LogCapture.attach("com.appdynamics.apm.appagent");
        // The interceptor is bound to every method, so the single expected record shows that it
        // skips unannotated ones.
        Service service = Guice.createInjector(binder -> binder.bindInterceptor(Matchers.any(), Matchers.any(),
                new MethodExecutionTimeReporterGuiceInterceptor())).getInstance(Service.class);

        service.timed();
        service.untimed();

        assertEquals(1, agent.records.size());
        String prefix = "reportAverageMetric Service|timed=";
        String message = agent.messages().get(0);
        // A 5 ms sleep measured in microseconds comes to at least 5000.
        assertTrue(message.startsWith(prefix) && Long.parseLong(message.substring(prefix.length())) >= 5000, message);
    }
}
