package com.appdynamics.platform.logging;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Ticker;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;
import org.slf4j.helpers.MessageFormatter;

public class RepetitiveMessageLogger {

    /**
     * Default maximum number of times a message is logged per cache turnover.
     */
    private static final long DEFAULT_MAX_MESSAGE_COUNT = 3;

    /**
     * Default seconds to clear the map of messages.
     */
    private static final long DEFAULT_TURNOVER_TIME_SECS = 60;

    /**
     * Default maximum number of cache entry.
     */
    private static final long DEFAULT_MAX_ENTRY = 1000;

    /**
     * Format for throttling by message and arguments.
     */
    private static final boolean THROTTLE_WITH_ARGUMENT = true;

    /**
     * Format for throttling by message only, without arguments.
     */
    private static final boolean THROTTLE_WITHOUT_ARGUMENT = false;

    /**
     * System property for max message count.
     */
    private static final String PROPERTY_AIP_REPETITIVE_LOGGER_MAX_MESSAGE_COUNT = "appdynamics.aip.%s.repetitiveLogging.%s.maxMessageCount";

    /**
     * System Property for turn over time in seconds.
     */
    private static final String PROPERTY_AIP_REPETITIVE_LOGGER_TIME_SECS = "appdynamics.aip.%s.repetitiveLogging.%s.turnoverTimeInSeconds";

    /**
     * System property for max cache.
     */
    private static final String PROPERTY_AIP_REPETITIVE_LOGGER_MAX_CACHE_ENTRY = "appdynamics.aip.%s.repetitiveLogging.%s.maxCacheEntry";
    /**
     * SERVICE=%s header of the log message.
     */
    private static final String LOG_MESSAGE_HEADER_SERVICE = "SERVICE=";
    /**
     * MODULE=%s header of the log message.
     */
    private static final String LOG_MESSAGE_HEADER_MODULE = "MODULE=";
    /**
     * LOGID=%s header of the log message.
     */
    private static final String LOG_MESSAGE_HEADER_LOGID = "LOGID=";

    /**
     * Base logger instance with service marker and module marker.
     */
    private final Logger baseLogger;

    /**
     * Cache for the messages.
     */
    private final LoadingCache<String, AtomicLong> messageCache;

    /**
     * Maximum number of a message allowed per cache turn over.
     */
    private final long maxMessageCount;

    /**
     * Maximum number of cache entries.
     */
    private final long maxCacheEntry;

    /**
     * Marker to use during logging.
     */
    private final Marker markerForLogging;

    /**
     * Provide reduce noise logging for a specific ServiceMarker and ModuleMarker.
     *
     * @param serviceMarkerValue Service name from {@link ServiceMarker} enum.
     * @param moduleMarkerValue  Module name from {@link ModuleMarker} interface.
     * @param baseLoggerInput    Base logger to use.
     * @param maxMessageCountInput max message count to throttle.
     * @param cacheTurnoverSecondsInput seconds to clear cache
     * @param maxCacheEntryInput max entry to cache.
     */
    public RepetitiveMessageLogger(ServiceMarker serviceMarkerValue, ModuleMarker moduleMarkerValue,
            Logger baseLoggerInput, long maxMessageCountInput, long cacheTurnoverSecondsInput, long maxCacheEntryInput) {
        this(serviceMarkerValue.name(), moduleMarkerValue.name(), baseLoggerInput, maxMessageCountInput, cacheTurnoverSecondsInput, maxCacheEntryInput);
    }

    /**
     * Provide reduce noise logging for a specific ServiceMarker and ModuleMarker.
     *
     * @param serviceMarkerValue Service name from {@link ServiceMarker} enum.
     * @param moduleMarkerValue  Module name from {@link ModuleMarker} interface.
     * @param baseLoggerInput Base logger to use.
     */
    public RepetitiveMessageLogger(ServiceMarker serviceMarkerValue, ModuleMarker moduleMarkerValue, Logger baseLoggerInput) {
        this(serviceMarkerValue.name(), moduleMarkerValue.name(), baseLoggerInput,
                DEFAULT_MAX_MESSAGE_COUNT, DEFAULT_TURNOVER_TIME_SECS, DEFAULT_MAX_ENTRY);
    }

    /**
     * Provide reduce noise logging for a specific ServiceMarker and ModuleMarker.
     *
     * @param serviceMarkerValue Service name.
     * @param moduleMarkerValue Module name.
     * @param baseLoggerInput Base logger to use.
     * @param maxMessageCountInput max message count to throttle.
     * @param cacheTurnoverSecondsInput seconds to clear cache
     * @param maxCacheEntryInput max entry to cache.
     */
    public RepetitiveMessageLogger(String serviceMarkerValue, String moduleMarkerValue, Logger baseLoggerInput,
            long maxMessageCountInput, long cacheTurnoverSecondsInput, long maxCacheEntryInput) {
        this(serviceMarkerValue, moduleMarkerValue, baseLoggerInput,
                maxMessageCountInput, cacheTurnoverSecondsInput, maxCacheEntryInput, Ticker.systemTicker());
    }

    /**
     * Provide reduce noise logging for a specific ServiceMarker and ModuleMarker.
     *
     * @param serviceMarkerValue Service name.
     * @param moduleMarkerValue Module name.
     * @param baseLoggerInput Base logger to use.
     * @param maxMessageCountInput max message count to throttle.
     * @param cacheTurnoverSecondsInput seconds to clear cache
     * @param maxCacheEntryInput max entry to cache.
     * @param ticker Cache ticker
     */
    @VisibleForTesting
    RepetitiveMessageLogger(String serviceMarkerValue, String moduleMarkerValue, Logger baseLoggerInput,
            long maxMessageCountInput, long cacheTurnoverSecondsInput, long maxCacheEntryInput, Ticker ticker) {
        baseLogger = baseLoggerInput;

        Marker serviceMarker = MarkerFactory.getMarker(serviceMarkerValue);
        Marker moduleMarker = MarkerFactory.getDetachedMarker(moduleMarkerValue);
        moduleMarker.add(serviceMarker);
        markerForLogging = moduleMarker;

        String systemPropertyTurnoverTimeSeconds = String.format(PROPERTY_AIP_REPETITIVE_LOGGER_TIME_SECS, serviceMarkerValue, moduleMarkerValue);
        String systemPropertyMaxCacheEntry = String.format(PROPERTY_AIP_REPETITIVE_LOGGER_MAX_CACHE_ENTRY, serviceMarkerValue, moduleMarkerValue);
        String systemPropertyMaxMessageCount = String.format(PROPERTY_AIP_REPETITIVE_LOGGER_MAX_MESSAGE_COUNT, serviceMarkerValue, moduleMarkerValue);

        String cacheTurnoverSecondsString = System.getProperty(systemPropertyTurnoverTimeSeconds, String.valueOf(cacheTurnoverSecondsInput));
        long cacheTurnoverSeconds = Long.parseLong(cacheTurnoverSecondsString);

        String maxCacheEntryString = System.getProperty(systemPropertyMaxCacheEntry, String.valueOf(maxCacheEntryInput));
        maxCacheEntry = Long.parseLong(maxCacheEntryString);

        String maxMessageCountString = System.getProperty(systemPropertyMaxMessageCount, String.valueOf(maxMessageCountInput));
        maxMessageCount = Long.parseLong(maxMessageCountString);

        messageCache = CacheBuilder.newBuilder()
                .expireAfterWrite(cacheTurnoverSeconds, TimeUnit.SECONDS)
                .removalListener(new MessageCacheRemovalListener())
                .ticker(ticker)
                .build(
                        new CacheLoader<String, AtomicLong>() {
                            @Override
                            public AtomicLong load(String key) throws IllegalStateException {
                                if (messageCache.size() < maxCacheEntry) {
                                    return new AtomicLong(0);
                                } else {
                                    throw new IllegalStateException("Maximum cache entry limit reached");
                                }
                            }
                        });
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogInfo(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithArgumentLogInfo(String logId, String msg, Object... arguments) {
        if (isInfoEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), arguments)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.info(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogInfo(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Exception that appears with the message
     */
    public void throttleWithArgumentLogInfo(String logId, String msg, Throwable ex) {
        if (isInfoEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), ex)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.info(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogDebug(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithArgumentLogDebug(String logId, String msg, Object... arguments) {
        if (isDebugEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), arguments)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.debug(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogDebug(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Exception that appears with the message
     */
    public void throttleWithArgumentLogDebug(String logId, String msg, Throwable ex) {
        if (isDebugEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), ex)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.debug(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogWarn(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithArgumentLogWarn(String logId, String msg, Object... arguments) {
        if (isWarnEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), arguments)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.warn(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogWarn(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Exception that appears with the message
     */
    public void throttleWithArgumentLogWarn(String logId, String msg, Throwable ex) {
        if (isWarnEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), ex)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.warn(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogError(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithArgumentLogError(String logId, String msg, Object... arguments) {
        if (isErrorEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), arguments)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.error(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogError(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Exception that appears with the message
     */
    public void throttleWithArgumentLogError(String logId, String msg, Throwable ex) {
        if (isErrorEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), ex)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.error(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogTrace(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithArgumentLogTrace(String logId, String msg, Object... arguments) {
        if (isTraceEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), arguments)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.trace(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging.
     * To use reduce noise logging use the format:
     *
     * <p>aip.logger.throttleWithArgumentLogTrace(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Exception that appears with the message
     */
    public void throttleWithArgumentLogTrace(String logId, String msg, Throwable ex) {
        if (isTraceEnabled() && shouldLog(THROTTLE_WITH_ARGUMENT, createLogMessageWithLogId(logId, msg), ex)) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.trace(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogInfo(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithoutArgumentLogInfo(String logId, String msg, Object... arguments) {
        if (isInfoEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.info(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogInfo(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Throwable to throttle
     */
    public void throttleWithoutArgumentLogInfo(String logId, String msg, Throwable ex) {
        if (isInfoEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.info(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogDebug(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithoutArgumentLogDebug(String logId, String msg, Object... arguments) {
        if (isDebugEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.debug(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogDebug(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Throwable to throttle
     */
    public void throttleWithoutArgumentLogDebug(String logId, String msg, Throwable ex) {
        if (isDebugEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.debug(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogWarn(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithoutArgumentLogWarn(String logId, String msg, Object... arguments) {
        if (isWarnEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.warn(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogWarn(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Throwable to throttle
     */
    public void throttleWithoutArgumentLogWarn(String logId, String msg, Throwable ex) {
        if (isWarnEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.warn(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogError(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithoutArgumentLogError(String logId, String msg, Object... arguments) {
        if (isErrorEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.error(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogError(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Throwable to throttle
     */
    public void throttleWithoutArgumentLogError(String logId, String msg, Throwable ex) {
        if (isErrorEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.error(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogTrace(LOG100001, "The number of agent types supported is = {}", agentTypeMap.size());
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param arguments - Arguments that appears with the message
     */
    public void throttleWithoutArgumentLogTrace(String logId, String msg, Object... arguments) {
        if (isTraceEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.trace(markerForLogging, logMessage, arguments);
        }
    }

    /**
     * Provide reduce noise logging using only the message as the unique key (ignores the argument variables).
     * To use reduce noise logging use the format:
     * <p>
     * <p>aip.logger.throttleWithoutArgumentLogTrace(LOG100001, "The number of agent types supported is = {}", ex);
     *
     * @param logId - Log id, use the EventLogger LogId.
     * @param msg - Message which also triggers unique logging
     * @param ex - Throwable to throttle
     */
    public void throttleWithoutArgumentLogTrace(String logId, String msg, Throwable ex) {
        if (isTraceEnabled() && shouldLog(THROTTLE_WITHOUT_ARGUMENT, createLogMessageWithLogId(logId, msg))) {
            String logMessage = createLogMessage(logId, msg);
            baseLogger.trace(markerForLogging, logMessage, ex);
        }
    }

    /**
     * Convenience method to forward the call to the underlying base logger.
     *
     * @return true if the logger is enabled for the trace level, false otherwise.
     */
    public boolean isTraceEnabled() {
        return baseLogger.isTraceEnabled();
    }

    /**
     * Convenience method to forward the call to the underlying base logger.
     *
     * @return true if the logger is enabled for the error level, false otherwise.
     */
    public boolean isErrorEnabled() {
        return baseLogger.isErrorEnabled();
    }

    /**
     * Convenience method to forward the call to the underlying base logger.
     *
     * @return true if the logger is enabled for the info level, false otherwise.
     */
    public boolean isInfoEnabled() {
        return baseLogger.isInfoEnabled();
    }

    /**
     * Convenience method to forward the call to the underlying base logger.
     *
     * @return true if the logger is enabled for the debug level, false otherwise.
     */
    public boolean isDebugEnabled() {
        return baseLogger.isDebugEnabled();
    }

    /**
     * Convenience method to forward the call to the underlying base logger.
     *
     * @return true if the logger is enabled for the warn level, false otherwise.
     */
    public boolean isWarnEnabled() {
        return baseLogger.isWarnEnabled();
    }

    /**
     * Create the log message in the format: SERVICE=%s MODULE=%s LOGID=%s %s.
     *
     * @param logId      - Use the LogId
     * @param logMessage - Message to include with the format
     * @return the log message
     */
    private String createLogMessage(String logId, String logMessage) {
        Marker serviceMarker = markerForLogging.iterator().next();
        String serviceName = serviceMarker.getName();
        String moduleName = markerForLogging.getName();
        StringBuilder sb = new StringBuilder();
        sb.append(LOG_MESSAGE_HEADER_SERVICE);
        sb.append(serviceName);
        sb.append(" ");
        sb.append(LOG_MESSAGE_HEADER_MODULE);
        sb.append(moduleName);
        sb.append(" ");
        sb.append(LOG_MESSAGE_HEADER_LOGID);
        sb.append(logId);
        sb.append(" ");
        sb.append(logMessage);
        return sb.toString();
    }

    /**
     * Create the log message in the format: SERVICE=%s MODULE=%s LOGID=%s has been suppressed for %d times.
     *
     * @param suppressedMessage Message that has been suppressed
     * @param suppressedCount number of times this message has been suppressed
     * @return the suppressed message
     */
    private String createSuppressedMessage(String suppressedMessage, long suppressedCount) {
        Marker serviceMarker = markerForLogging.iterator().next();
        String serviceName = serviceMarker.getName();
        String moduleName = markerForLogging.getName();
        StringBuilder sb = new StringBuilder();
        sb.append(LOG_MESSAGE_HEADER_SERVICE);
        sb.append(serviceName);
        sb.append(" ");
        sb.append(LOG_MESSAGE_HEADER_MODULE);
        sb.append(moduleName);
        sb.append(" ");
        sb.append(LOG_MESSAGE_HEADER_LOGID);
        sb.append(suppressedMessage);
        sb.append(" has been suppressed for ");
        sb.append(suppressedCount);
        sb.append(" times");
        return sb.toString();
    }

    /**
     * Create the log message in the format: %s %s.
     *
     * @param logId Use the LogId
     * @param logMessage Message to include with the format
     * @return the log message
     */
    private String createLogMessageWithLogId(String logId, String logMessage) {
        return logId + " " + logMessage;
    }

    /**
     * Determine if this message should be logged, on threshold reached, return false.
     *
     * @param throttleWithArgument True if message will be throttled with message and arguments, false to only
     *                             throttle with the message only
     * @param message Message to format
     * @param args Arguments to format the message
     * @return true if less than maxMessageCount logs within the cache turnover time, false otherwise.
     * Always return true if the cache entry limit has been reached.
     */
    @VisibleForTesting
    boolean shouldLog(boolean throttleWithArgument, String message, Object... args) {
        String keyToQuery = throttleWithArgument ? MessageFormatter.arrayFormat(message, args).getMessage() : message;

        try {
            AtomicLong messageCount = messageCache.getUnchecked(keyToQuery);
            return (messageCount.getAndIncrement() < maxMessageCount);
        } catch (UncheckedExecutionException e) {
            // When IllegalStateException, allow message to be logged.
            return true;
        }
    }

    /**
     * Run pending cache maintenance, such as evicting expired entries.
     */
    @VisibleForTesting
    void cacheCleanUp() {
        messageCache.cleanUp();
    }

    /**
     * Base logger remove listener to log suppressed message.
     */
    private class MessageCacheRemovalListener implements RemovalListener<String, AtomicLong> {
        @Override
        public void onRemoval(RemovalNotification<String, AtomicLong> notification) {
            String suppressedMessage = notification.getKey();
            AtomicLong logCount = notification.getValue();
            if (suppressedMessage == null || logCount == null) {
                return;
            }

            long suppressedCount = logCount.get() - maxMessageCount;
            if (suppressedCount > 0) {
                String suppressedMessageToLog = createSuppressedMessage(suppressedMessage, suppressedCount);
                baseLogger.info(markerForLogging, suppressedMessageToLog);
            }
        }
    }
}
