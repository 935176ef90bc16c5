package com.appdynamics.platform.logging;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Method interceptor that is used to inject {@link ReportMethodExecutionTimeMetric} annotation functionality
 * to report the time taken to execute specific methods.
 */
public class MethodExecutionTimeReporterGuiceInterceptor implements MethodInterceptor
{
    public Object invoke(final MethodInvocation invocation) throws Throwable
    {
        final Method method = invocation.getMethod();
        final ReportMethodExecutionTimeMetric annotation = method.getAnnotation(ReportMethodExecutionTimeMetric.class);

        // No metric annotation present? just call the method and return.
        if (null == annotation)
        {
            return invocation.proceed();
        }

        final long startTime = System.currentTimeMillis();
        try
        {
            return invocation.proceed();
        }
        finally
        {
            // Get the final time take to execute the method and
            // publish the average metric.
            final long executionTime = System.currentTimeMillis() - startTime;
            AgentReportingHelper.reportAverageMetric(annotation.metricName(),
                    annotation.timeUnit().convert(executionTime, TimeUnit.MILLISECONDS));
        }
    }
}
