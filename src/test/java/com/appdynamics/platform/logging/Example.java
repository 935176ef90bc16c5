/*
 * Runs the library as a caller would: a Guice injector binds an entity-context config, injects it
 * into the logger factory and times annotated methods, then the code logs plain, context-marked
 * and repeated messages, calls a timed service and reports to the agent.
 */
package com.appdynamics.platform.logging;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.matcher.Matchers;

import java.util.Map;

import org.slf4j.Logger;

/**
 * The library as a caller uses it: {@code mvn -q test-compile exec:java}.
 */
public class Example {

    /**
     * A service whose method's execution time is reported to the agent.
     */
    public static class Checkout {
        @ReportMethodExecutionTimeMetric(metricName = "Checkout|pay")
        public void pay() throws InterruptedException {
            Thread.sleep(20);
        }
    }

    public static void main(String[] args) throws Exception {
        // Prints level, logger name, message and throwable on one line; it is set first because
        // SimpleFormatter reads the property once.
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s %3$s: %5$s%6$s%n");
        // Let the console show what the config accepts below the logger's level.
        java.util.logging.Logger.getLogger("").getHandlers()[0].setLevel(java.util.logging.Level.ALL);

        Injector injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                // Log every message in the context of the "shop" application, the rest by level.
                bind(EntityContextLoggerConfig.class).toInstance((marker, logger, level, format, params, t) ->
                        marker instanceof EntityContextMarker
                                && "shop".equals(((EntityContextMarker) marker).getMarkedEntities().get("APPLICATION"))
                                ? FilterReply.ACCEPT : FilterReply.NEUTRAL);
                // This has to happen before getLogger below, or the factory would still return the
                // plain JUL logger.
                requestStaticInjection(EntityContextLoggerFactory.class);
                // Guice intercepts only objects it builds, so Checkout is taken from the injector
                // further down instead of being created with new.
                bindInterceptor(Matchers.any(), Matchers.annotatedWith(ReportMethodExecutionTimeMetric.class),
                        new MethodExecutionTimeReporterGuiceInterceptor());
            }
        });

        Logger logger = EntityContextLoggerFactory.getLogger(Example.class);
        logger.info("Plain message number {}", 1);
        logger.debug(new EntityContextMarker("CHECKOUT", Map.of("APPLICATION", "shop")), "Debug message in the shop's context");
        // The bank's context gets NEUTRAL, so the level decides, and a debug call below the
        // default INFO level is dropped.
        logger.debug(new EntityContextMarker("CHECKOUT", Map.of("APPLICATION", "bank")), "Debug message in the bank's context, not logged");

        RepetitiveMessageLogger repetitive = new RepetitiveMessageLogger(ServiceMarker.ALERTING, ModuleMarker.INCIDENTS, logger);
        for (int i = 1; i <= 5; i++) {
            // Calls without arguments are keyed on the format, so the five calls count as one
            // repeated message.
            repetitive.throttleWithoutArgumentLogWarn("ID000001", "Repeated warning {} of 5, logged 3 times", i);
        }

        injector.getInstance(Checkout.class).pay();
        AgentReportingHelper.reportInfoEvent("Example finished", Map.of("step", "last"));
        ADCLogger.getLogger(Example.class).info(LogMessage.INVALID_USER.getFormattedMessage("bob"));
    }
}
