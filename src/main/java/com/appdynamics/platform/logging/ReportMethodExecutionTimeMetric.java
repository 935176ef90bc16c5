package com.appdynamics.platform.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * Marks a method whose execution time is to be reported as a metric
 * named '{@link #metricName()}'.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReportMethodExecutionTimeMetric {

    /**
     * @return The readable method signature as the metric name.
     */
    String metricName();

    /**
     * @return The {@link TimeUnit} of the recorded time metric.
     */
    TimeUnit timeUnit() default TimeUnit.MILLISECONDS;
}
