/*
 * Adapts the SLF4J Logger interface onto a java.util.logging delegate, mapping TRACE, DEBUG, INFO,
 * WARN and ERROR to FINEST, FINE, INFO, WARNING and SEVERE. Calls without a marker go straight to
 * the delegate and are filtered only by its JUL level. Calls with a non-null marker first ask the
 * EntityContextLoggerConfig whether to log, which can override the delegate's level in either
 * direction. Accepted marked records go to a second JUL logger named after the delegate plus
 * ".MARKED", with the marker's entities appended to the message. Formatting with MessageFormatter
 * happens only after the level or config check passes, so rejected calls never build a message
 * string.
 */
package com.appdynamics.platform.logging;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * JUL logger that consumes the entity context set in the logging marker.
 */
public class EntityContextLogger implements Logger {

    /**
     * eclfLogger is used only to report failures while appending marker context, so those reports
     * never pass through the marked path they describe.
     */
    public static final String LOGGER_NAME = "com.appdynamics.ENTITY.CONTEXT.LOGGER";
    private static final java.util.logging.Logger eclfLogger = java.util.logging.Logger.getLogger(EntityContextLogger.LOGGER_NAME);

    /**
     * Receives every call without a marker, and every marked call whose marker is null, at the
     * mapped JUL level.
     */
    private final java.util.logging.Logger logger;
    /**
     * Receives only records whose marker is non-null; kept separate so handlers can treat
     * entity-context output differently from ordinary output.
     */
    private final java.util.logging.Logger loggerWithMarker;
    /**
     * Consulted only for non-null markers; it is set once in the constructor and never reassigned
     * here.
     */
    private EntityContextLoggerConfig eclConfig;

    private static final String MARKED = ".MARKED";

    /**
     * JUL's LogManager returns one shared logger per name, so every EntityContextLogger built over
     * the same delegate name shares the ".MARKED" logger and sets it to ALL again. Its level is
     * ALL so that, once isLoggable has approved a marked record, the marked logger's own level
     * never drops it.
     */
    EntityContextLogger(java.util.logging.Logger logger, EntityContextLoggerConfig eclConfig) {
        this.logger = logger;
        this.loggerWithMarker = java.util.logging.Logger.getLogger(logger.getName() + MARKED);
        this.loggerWithMarker.setLevel(java.util.logging.Level.ALL);
        this.eclConfig = eclConfig;
    }

    public java.util.logging.Logger getDelegateLogger() {
        return logger;
    }

    @Override
    public String getName() {
        return this.logger.getName();
    }

    /**
     * Checks the delegate alone; the marker overload below may give a different answer for the
     * same level.
     */
    @Override
    public boolean isTraceEnabled() {
        return logger.isLoggable(java.util.logging.Level.FINEST);
    }

    /**
     * With a null marker this equals isTraceEnabled(); with a non-null marker the config's reply
     * can turn false into true or true into false.
     */
    public boolean isTraceEnabled(Marker marker) {
        return isLoggable(java.util.logging.Level.FINEST, Level.TRACE, marker);
    }

    /**
     * No pre-check is needed because JUL's log tests the level itself and the message needs no
     * formatting.
     */
    @Override
    public void trace(String msg) {
        logger.log(java.util.logging.Level.FINEST, msg);
    }

    @Override
    public void trace(String msg, Throwable t) {
        logger.log(java.util.logging.Level.FINEST, msg, t);
    }

    /**
     * Routed through logFormat so the placeholder substitution is skipped when FINEST is disabled.
     */
    @Override
    public void trace(String format, Object arg) {
        logFormat(java.util.logging.Level.FINEST, format, arg);
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
        logFormat(java.util.logging.Level.FINEST, format, arg1, arg2);
    }

    @Override
    public void trace(String format, Object[] argArray) {
        logFormat(java.util.logging.Level.FINEST, format, argArray);
    }

    /**
     * All marker variants use the same pair of levels: the JUL level for the delegate check and
     * the package Level passed to the config.
     */
    @Override
    public void trace(Marker marker, String msg) {
        logMarker(java.util.logging.Level.FINEST, Level.TRACE, marker, msg);
    }

    @Override
    public void trace(Marker marker, String msg, Throwable t) {
        logMarker(java.util.logging.Level.FINEST, Level.TRACE, marker, msg, t);
    }

    @Override
    public void trace(Marker marker, String format, Object arg) {
        logFormatMarker(java.util.logging.Level.FINEST, Level.TRACE, marker, format, arg);
    }

    @Override
    public void trace(Marker marker, String format, Object arg1, Object arg2) {
        logFormatMarker(java.util.logging.Level.FINEST, Level.TRACE, marker, format, arg1, arg2);
    }

    @Override
    public void trace(Marker marker, String format, Object[] argArray) {
        logFormatMarker(java.util.logging.Level.FINEST, Level.TRACE, marker, format, argArray);
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isLoggable(java.util.logging.Level.FINE);
    }

    public boolean isDebugEnabled(Marker marker) {
        return isLoggable(java.util.logging.Level.FINE, Level.DEBUG, marker);
    }

    @Override
    public void debug(String msg) {
        logger.log(java.util.logging.Level.FINE, msg);
    }

    @Override
    public void debug(String msg, Throwable t) {
        logger.log(java.util.logging.Level.FINE, msg, t);
    }

    @Override
    public void debug(String format, Object arg) {
        logFormat(java.util.logging.Level.FINE, format, arg);
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        logFormat(java.util.logging.Level.FINE, format, arg1, arg2);
    }

    @Override
    public void debug(String format, Object[] argArray) {
        logFormat(java.util.logging.Level.FINE, format, argArray);
    }

    @Override
    public void debug(Marker marker, String msg) {
        logMarker(java.util.logging.Level.FINE, Level.DEBUG, marker, msg);
    }

    @Override
    public void debug(Marker marker, String msg, Throwable t) {
        logMarker(java.util.logging.Level.FINE, Level.DEBUG, marker, msg, t);
    }

    @Override
    public void debug(Marker marker, String format, Object arg) {
        logFormatMarker(java.util.logging.Level.FINE, Level.DEBUG, marker, format, arg);
    }

    @Override
    public void debug(Marker marker, String format, Object arg1, Object arg2) {
        logFormatMarker(java.util.logging.Level.FINE, Level.DEBUG, marker, format, arg1, arg2);
    }

    @Override
    public void debug(Marker marker, String format, Object[] argArray) {
        logFormatMarker(java.util.logging.Level.FINE, Level.DEBUG, marker, format, argArray);
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isLoggable(java.util.logging.Level.SEVERE);
    }

    public boolean isErrorEnabled(Marker marker) {
        return isLoggable(java.util.logging.Level.SEVERE, Level.ERROR, marker);
    }

    @Override
    public void error(String msg) {
        logger.log(java.util.logging.Level.SEVERE, msg);
    }

    @Override
    public void error(String msg, Throwable t) {
        logger.log(java.util.logging.Level.SEVERE, msg, t);
    }

    @Override
    public void error(String format, Object arg) {
        logFormat(java.util.logging.Level.SEVERE, format, arg);
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        logFormat(java.util.logging.Level.SEVERE, format, arg1, arg2);
    }

    @Override
    public void error(String format, Object[] argArray) {
        logFormat(java.util.logging.Level.SEVERE, format, argArray);
    }

    @Override
    public void error(Marker marker, String msg) {
        logMarker(java.util.logging.Level.SEVERE, Level.ERROR, marker, msg);
    }

    @Override
    public void error(Marker marker, String msg, Throwable t) {
        logMarker(java.util.logging.Level.SEVERE, Level.ERROR, marker, msg, t);
    }

    @Override
    public void error(Marker marker, String format, Object arg) {
        logFormatMarker(java.util.logging.Level.SEVERE, Level.ERROR, marker, format, arg);
    }

    @Override
    public void error(Marker marker, String format, Object arg1, Object arg2) {
        logFormatMarker(java.util.logging.Level.SEVERE, Level.ERROR, marker, format, arg1, arg2);
    }

    @Override
    public void error(Marker marker, String format, Object[] argArray) {
        logFormatMarker(java.util.logging.Level.SEVERE, Level.ERROR, marker, format, argArray);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isLoggable(java.util.logging.Level.INFO);
    }

    public boolean isInfoEnabled(Marker marker) {
        return isLoggable(java.util.logging.Level.INFO, Level.INFO, marker);
    }

    @Override
    public void info(String msg) {
        logger.log(java.util.logging.Level.INFO, msg);
    }

    @Override
    public void info(String msg, Throwable t) {
        logger.log(java.util.logging.Level.INFO, msg, t);
    }

    @Override
    public void info(String format, Object arg) {
        logFormat(java.util.logging.Level.INFO, format, arg);
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        logFormat(java.util.logging.Level.INFO, format, arg1, arg2);
    }

    @Override
    public void info(String format, Object[] argArray) {
        logFormat(java.util.logging.Level.INFO, format, argArray);
    }

    @Override
    public void info(Marker marker, String msg) {
        logMarker(java.util.logging.Level.INFO, Level.INFO, marker, msg);
    }

    @Override
    public void info(Marker marker, String msg, Throwable t) {
        logMarker(java.util.logging.Level.INFO, Level.INFO, marker, msg, t);
    }

    @Override
    public void info(Marker marker, String format, Object arg) {
        logFormatMarker(java.util.logging.Level.INFO, Level.INFO, marker, format, arg);
    }

    @Override
    public void info(Marker marker, String format, Object arg1, Object arg2) {
        logFormatMarker(java.util.logging.Level.INFO, Level.INFO, marker, format, arg1, arg2);
    }

    @Override
    public void info(Marker marker, String format, Object[] argArray) {
        logFormatMarker(java.util.logging.Level.INFO, Level.INFO, marker, format, argArray);
    }

    @Override
    public boolean isWarnEnabled() {
        return logger.isLoggable(java.util.logging.Level.WARNING);
    }

    public boolean isWarnEnabled(Marker marker) {
        return isLoggable(java.util.logging.Level.WARNING, Level.WARN, marker);
    }

    @Override
    public void warn(String msg) {
        logger.log(java.util.logging.Level.WARNING, msg);
    }

    @Override
    public void warn(String msg, Throwable t) {
        logger.log(java.util.logging.Level.WARNING, msg, t);
    }

    @Override
    public void warn(String format, Object arg) {
        logFormat(java.util.logging.Level.WARNING, format, arg);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        logFormat(java.util.logging.Level.WARNING, format, arg1, arg2);
    }

    @Override
    public void warn(String format, Object[] argArray) {
        logFormat(java.util.logging.Level.WARNING, format, argArray);
    }

    @Override
    public void warn(Marker marker, String msg) {
        logMarker(java.util.logging.Level.WARNING, Level.WARN, marker, msg);
    }

    @Override
    public void warn(Marker marker, String msg, Throwable t) {
        logMarker(java.util.logging.Level.WARNING, Level.WARN, marker, msg, t);
    }

    @Override
    public void warn(Marker marker, String format, Object arg) {
        logFormatMarker(java.util.logging.Level.WARNING, Level.WARN, marker, format, arg);
    }

    @Override
    public void warn(Marker marker, String format, Object arg1, Object arg2) {
        logFormatMarker(java.util.logging.Level.WARNING, Level.WARN, marker, format, arg1, arg2);
    }

    @Override
    public void warn(Marker marker, String format, Object[] argArray) {
        logFormatMarker(java.util.logging.Level.WARNING, Level.WARN, marker, format, argArray);
    }

    /**
     * Tests the level before formatting because MessageFormatter builds a new string. For format
     * "failed {}" with arguments "x" and an exception in the two-argument overload, the message
     * becomes "failed x" and the unused trailing Throwable is returned by getThrowable, so JUL
     * logs it as the record's thrown value.
     */
    private void logFormat(java.util.logging.Level level, String format, Object arg) {
        if (logger.isLoggable(level)) {
            FormattingTuple ft = MessageFormatter.format(format, arg);
            logger.log(level, ft.getMessage(), ft.getThrowable());
        }
    }

    private void logFormat(java.util.logging.Level level, String format, Object arg1, Object arg2) {
        if (logger.isLoggable(level)) {
            FormattingTuple ft = MessageFormatter.format(format, arg1, arg2);
            logger.log(level, ft.getMessage(), ft.getThrowable());
        }
    }

    private void logFormat(java.util.logging.Level level, String format, Object[] argArray) {
        if (logger.isLoggable(level)) {
            FormattingTuple ft = MessageFormatter.arrayFormat(format, argArray);
            logger.log(level, ft.getMessage(), ft.getThrowable());
        }
    }

    /**
     * Plain-message form without an exception; passes a null throwable, which JUL accepts as no
     * thrown value.
     */
    private void logMarker(java.util.logging.Level julLevel,
                           Level level,
                           Marker marker,
                           String msg) {
        logMarker(julLevel, level, marker, msg, null);
    }

    /**
     * Gatekeeper for unformatted marked messages: the four-argument routing overload never checks
     * levels, so it is reached only after isLoggable approves.
     */
    private void logMarker(java.util.logging.Level julLevel,
                           Level level,
                           Marker marker,
                           String msg,
                           Throwable throwable) {
        if (isLoggable(julLevel, level, marker)) {
            logMarker(julLevel, marker, msg, throwable);
        }
    }

    /**
     * Routes without any level test; callers must check isLoggable first. A non-null marker sends
     * the record to the marked logger with context appended, otherwise to the delegate.
     */
    private void logMarker(java.util.logging.Level level,
                           Marker marker,
                           String msg,
                           Throwable throwable) {
        if (isLoggerMarked(marker)) {
            String msgWithCtx = getLogMessageWithContext(marker, msg);
            loggerWithMarker.log(level, msgWithCtx, throwable);
        } else {
            logger.log(level, msg, throwable);
        }
    }

    /**
     * Formatting is done only after the marker-aware check, so a config reply that rejects the
     * call costs no string work.
     */
    private void logFormatMarker(java.util.logging.Level julLevel,
                                 Level level,
                                 Marker marker,
                                 String format,
                                 Object arg) {
        if (isLoggable(julLevel, level, marker)) {
            FormattingTuple ft = MessageFormatter.format(format, arg);
            logMarker(julLevel, marker, ft.getMessage(), ft.getThrowable());
        }
    }

    private void logFormatMarker(java.util.logging.Level julLevel,
                                 Level level,
                                 Marker marker,
                                 String format,
                                 Object arg1, Object arg2) {
        if (isLoggable(julLevel, level, marker)) {
            FormattingTuple ft = MessageFormatter.format(format, arg1, arg2);
            logMarker(julLevel, marker, ft.getMessage(), ft.getThrowable());
        }
    }

    private void logFormatMarker(java.util.logging.Level julLevel,
                                 Level level,
                                 Marker marker,
                                 String format,
                                 Object[] argArray) {
        if (isLoggable(julLevel, level, marker)) {
            FormattingTuple ft = MessageFormatter.arrayFormat(format, argArray);
            logMarker(julLevel, marker, ft.getMessage(), ft.getThrowable());
        }
    }

    /**
     * Starts from the delegate's JUL answer and lets a non-NEUTRAL config reply replace it.
     * Example: delegate at INFO, debug with a marker: FINE is not loggable, so false; if decide
     * returns ACCEPT the result becomes true, and the FINE record goes to the marked logger, whose
     * level is ALL. Any reply other than NEUTRAL or ACCEPT forces false even when the delegate
     * level would allow the record.
     */
    private boolean isLoggable(java.util.logging.Level julLevel,
                               Level level,
                               Marker marker) {
        boolean isLoggable = logger.isLoggable(julLevel);
        if (isLoggerMarked(marker)) {
            // Only the marker and level reach the config; logger, format, parameters and throwable
            // are passed as null, so a config can match only on those two.
            FilterReply result = eclConfig.decide(marker, null, level, null, null, null);
            if (!result.equals(FilterReply.NEUTRAL)) {
                isLoggable = result.equals(FilterReply.ACCEPT);
            }
        }
        return isLoggable;
    }

    /**
     * Any non-null marker counts as marked, including markers that are not EntityContextMarker;
     * for those, the context cast below fails and the plain message is logged on the marked
     * logger.
     */
    private boolean isLoggerMarked(Marker marker) {
        if (marker == null) {
            return false;
        }
        return true;
    }

    private String getLogMessageWithContext(Marker marker, String msg) {
        // A null message becomes an empty string so the entity list can still be appended.
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        try {
            // The cast and getMarkedEntities may throw; the text appended is whatever toString of
            // the returned entities yields, separated from the message by one space.
            String markedEntitiesStr = ((EntityContextMarker) marker).getMarkedEntities().toString();
            sb.append(" ").append(markedEntitiesStr);
        } catch (Exception e) {
            eclfLogger.log(java.util.logging.Level.FINE, "Exception occurred while adding Marker context to log message. " + e.getMessage(), e);
        }
        return sb.toString();
    }
}
