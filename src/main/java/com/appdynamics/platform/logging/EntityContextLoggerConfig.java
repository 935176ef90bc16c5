package com.appdynamics.platform.logging;

import org.slf4j.Logger;
import org.slf4j.Marker;

/**
 * This interface defines if and how the messages from the logger (finer-level) should be logged
 * based on the context within which the logging occurred.
 */
public interface EntityContextLoggerConfig {
    /**
     * Returns a {@link FilterReply} based on whether a given message from the given logger should be logged.
     *
     * If the environment, logger or message is undefined or does not match any of the found configs, the filter reply is
     * {@link FilterReply#NEUTRAL} implying that the configs are neither opting in/out of the logging.
     *
     * @param marker the marker with tags to match
     * @param logger the logger that may consume the message
     * @param level The log level of the message.
     * @param format The message format
     * @param params The parameters
     * @param t the exception information
     *
     * @return a {@link FilterReply} based on whether a given message from the given logger should be logged.
     */
    FilterReply decide(Marker marker, Logger logger, Level level, String format, Object[] params, Throwable t);
}
