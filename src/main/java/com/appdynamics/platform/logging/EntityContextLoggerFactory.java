/*
 * Hands out SLF4J loggers that delegate to java.util.logging loggers of the same name. They are
 * wrapped in EntityContextLogger once a config has been statically injected, and in the plain JUL
 * adapter otherwise. Loggers made before injection keep the plain adapter, and the getJulLogger
 * methods always use it.
 */
package com.appdynamics.platform.logging;

import com.google.inject.Inject;

import java.util.logging.Logger;

import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;

public final class EntityContextLoggerFactory
{
    private static final Logger eclfLogger = Logger.getLogger(EntityContextLogger.LOGGER_NAME);

    /**
     * Guice fills this static field only through static injection, so it stays null until then.
     */
    @Inject private static EntityContextLoggerConfig eclConfig;


    private EntityContextLoggerFactory() {
    }

    public static org.slf4j.Logger getLogger(String name) {
        Logger delegateLogger = Logger.getLogger(name);
        org.slf4j.Logger logger = null;

        eclfLogger.fine("Creating logger instance with name: " + name);

        if(eclConfig != null)
        {
            logger = new EntityContextLogger(delegateLogger, eclConfig);
        }

        if(logger == null)
        {
            logger = new Slf4jJulImplementation(delegateLogger);
        }

        // The check skips building the message string when FINE output is off.
        if(eclfLogger.isLoggable(java.util.logging.Level.FINE))
        {
            String msg = "SUCCESSFULLY created logger instance. {" + "Name = " + logger.getName() + ", Instance Type = " + logger.getClass().getName() + " }";
            eclfLogger.fine(msg);
        }

        return logger;
    }

    public static org.slf4j.Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    public static org.slf4j.Logger getJulLogger(String name) {
        Logger delegateLogger = Logger.getLogger(name);
        return new Slf4jJulImplementation(delegateLogger);
    }

    public static org.slf4j.Logger getJulLogger(Class<?> clazz) {
        return getJulLogger(clazz.getName());
    }

    public static ILoggerFactory getILoggerFactory() {
        return LoggerFactory.getILoggerFactory();
    }
}
