/*
 * Adapts SLF4J logging calls onto a java.util.logging logger. The level checks and the logging
 * path use the same SLF4J-to-JUL level mapping. Every logging call reaches
 * handleNormalizedLoggingCall through LegacyAbstractLogger, which maps the level, formats the
 * message and logs it; the marker is ignored.
 */
package com.appdynamics.platform.logging;

import org.slf4j.Marker;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

/**
 * SLF4J logger that writes to a JUL logger, without any entity context.
 */
public class Slf4jJulImplementation extends LegacyAbstractLogger {

    private final java.util.logging.Logger logger;

    Slf4jJulImplementation(java.util.logging.Logger logger) {
        this.logger = logger;
        // The inherited SLF4J name is copied from the JUL logger, so both report the same name.
        this.name = logger.getName();
    }

    @Override
    public boolean isTraceEnabled() {
        return logger.isLoggable(java.util.logging.Level.FINEST);
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isLoggable(java.util.logging.Level.FINE);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isLoggable(java.util.logging.Level.INFO);
    }

    @Override
    public boolean isWarnEnabled() {
        return logger.isLoggable(java.util.logging.Level.WARNING);
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isLoggable(java.util.logging.Level.SEVERE);
    }

    @Override
    protected String getFullyQualifiedCallerName() {
        return null;
    }

    @Override
    protected void handleNormalizedLoggingCall(org.slf4j.event.Level level, Marker marker, String messagePattern,
            Object[] arguments, Throwable throwable) {
        // The switch has no default because the cases cover all five SLF4J levels.
        java.util.logging.Level julLevel = switch (level) {
            case TRACE -> java.util.logging.Level.FINEST;
            case DEBUG -> java.util.logging.Level.FINE;
            case INFO -> java.util.logging.Level.INFO;
            case WARN -> java.util.logging.Level.WARNING;
            case ERROR -> java.util.logging.Level.SEVERE;
        };
        FormattingTuple ft = MessageFormatter.arrayFormat(messagePattern, arguments);
        // An explicit throwable wins over one taken from the arguments. For example, pattern "x
        // {}" with arguments [1, ex] gives the message "x 1" and throwable ex.
        logger.log(julLevel, ft.getMessage(), throwable != null ? throwable : ft.getThrowable());
    }
}
