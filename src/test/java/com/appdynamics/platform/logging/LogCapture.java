/*
 * A test handler that keeps every record reaching one named JUL logger, so tests can compare
 * message texts and thrown exceptions.
 */
package com.appdynamics.platform.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Collects the records that reach a JUL logger.
 */
class LogCapture extends Handler {

    /**
     * Held strongly because JUL's LogManager keeps loggers only weakly, and a collected logger
     * would lose this handler and level.
     */
    final Logger logger;
    final List<LogRecord> records = new CopyOnWriteArrayList<>();

    private LogCapture(Logger logger) {
        this.logger = logger;
    }

    static LogCapture attach(String loggerName) {
        LogCapture capture = new LogCapture(Logger.getLogger(loggerName));
        capture.logger.addHandler(capture);
        // Keeps captured records away from parent loggers' handlers and the console.
        capture.logger.setUseParentHandlers(false);
        return capture;
    }

    List<String> messages() {
        return records.stream().map(LogRecord::getMessage).toList();
    }

    @Override
    public void publish(LogRecord record) {
        records.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
