/*
 * Wraps a java.util.logging Logger and maps debug, info, warn, error and trace onto FINE, INFO,
 * WARNING, SEVERE and FINEST. Most overloads prefix the text with the calling thread's name as
 * THR(name):. The varargs overloads join their objects through getMessageString and then delegate
 * to the plain String overload, or the String-with-Throwable overload, of the same level. Those
 * varargs overloads first check isLoggable, so the joining work is skipped when the level is off.
 */
package com.appdynamics.platform.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wrapper around logger that allows exceptions to tag the end of the message
 * instead of in the middle.
 */
public class ADCLogger {

    /**
     * Underlying JDK logger; every method delegates to it, so the JDK logging configuration for
     * this name decides what is emitted.
     */
    private Logger logger;

    private ADCLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Looks the JDK logger up by name, so two wrappers for the same name share one underlying
     * logger and its level.
     */
    public static ADCLogger getLogger(final String clazz) {
        Logger logger = Logger.getLogger(clazz);
        return new ADCLogger(logger);
    }

    public static ADCLogger getLogger(final Class<?> clazz) {
        Logger logger = Logger.getLogger(clazz.getName());
        return new ADCLogger(logger);
    }

    /**
     * Joins objects into one string. With two or more, each is preceded by a space, so "a", 1
     * gives " a 1". A single non-null element is returned as its toString with no space. A null or
     * empty array, or a single null element, gives null.
     */
    public static String getMessageString(final Object... elements) {
        String message = null;
        if (elements != null) {
            if (elements.length > 1) {
                StringBuilder sb = new StringBuilder();
                for (Object element : elements) {
                    sb.append(" ").append(element);
                }
                message = sb.toString();
            } else if (elements.length == 1) {
                if (elements[0] != null) {
                    message = elements[0].toString();
                }
            }

        }

        return message;
    }

    public void debug(Object... message) {
        logger.log(Level.FINE, "THR(" + Thread.currentThread().getName() + "):" + getMessageString(message));
    }

    public void debug(String message) {
        logger.log(Level.FINE, "THR(" + Thread.currentThread().getName() + "):" + message);
    }

    public void debug(String message, Throwable ex) {
        logger.log(Level.FINE, "THR(" + Thread.currentThread().getName() + "):" + message, ex);
    }

    /**
     * The caller's text comes first and the joined objects follow: debug("n=", 3) logs n=3, while
     * debug("ids", 1, 2) logs ids 1 2, because only two or more objects get leading spaces. A
     * Throwable as the only extra argument binds to the Throwable overload instead, as the more
     * specific match.
     */
    public void debug(String message, Object... objects) {
        if (logger.isLoggable(Level.FINE)) {
            String msg = message + getMessageString(objects);
            debug(msg);
        }
    }

    /**
     * The objects form the whole message, and the Throwable is handed to the logger so its stack
     * trace follows the text.
     */
    public void debug(Throwable ex, Object... objects) {
        if (logger.isLoggable(Level.FINE)) {
            String msg = getMessageString(objects);
            debug(msg, ex);
        }
    }

    public void info(Object... message) {
        logger.info(getMessageString(message));
    }

    /**
     * Returns the thread-prefixed text it passes to the logger, whether or not INFO is enabled.
     */
    public String info(String message) {
        message = "THR(" + Thread.currentThread().getName() + "):" + message;
        logger.info(message);
        return message;
    }

    public void info(String message, Throwable ex) {
        logger.log(Level.INFO, "THR(" + Thread.currentThread().getName() + "):" + message, ex);
    }

    public void info(String message, Object... objects) {
        if (logger.isLoggable(Level.INFO)) {
            String msg = message + getMessageString(objects);
            info(msg);
        }
    }

    public void info(Throwable ex, Object... objects) {
        if (logger.isLoggable(Level.INFO)) {
            String msg = getMessageString(objects);
            info(msg, ex);
        }
    }

    public void warn(Object... message) {
        logger.log(Level.WARNING, getMessageString(message));
    }

    public void warn(String message) {
        logger.log(Level.WARNING, "THR(" + Thread.currentThread().getName() + "):" + message);
    }

    public void warn(String message, Throwable ex) {
        logger.log(Level.WARNING, "THR(" + Thread.currentThread().getName() + "):" + message, ex);
    }

    public void warn(String message, Object... objects) {
        if (logger.isLoggable(Level.WARNING)) {
            String msg = message + getMessageString(objects);
            warn(msg);
        }
    }

    public void warn(Throwable ex, Object... objects) {
        if (logger.isLoggable(Level.WARNING)) {
            String msg = getMessageString(objects);
            warn(msg, ex);
        }
    }

    public void error(Object... message) {
        logger.log(Level.SEVERE, "THR(" + Thread.currentThread().getName() + "):" + getMessageString(message));
    }

    public void error(String message) {
        logger.log(Level.SEVERE, "THR(" + Thread.currentThread().getName() + "):" + message);
    }

    public void error(String message, Throwable ex) {
        logger.log(Level.SEVERE, "THR(" + Thread.currentThread().getName() + "):" + message, ex);
    }

    public void error(String message, Object... objects) {
        if (logger.isLoggable(Level.SEVERE)) {
            String msg = message + getMessageString(objects);
            error(msg);
        }
    }

    public void error(Throwable ex, Object... objects) {
        if (logger.isLoggable(Level.SEVERE)) {
            String msg = getMessageString(objects);
            error(msg, ex);
        }
    }

    public void trace(Object... message) {
        logger.log(Level.FINEST, getMessageString(message));
    }

    public void trace(String message) {
        logger.log(Level.FINEST, "THR(" + Thread.currentThread().getName() + "):" + message);
    }

    public void trace(String message, Throwable ex) {
        logger.log(Level.FINEST, "THR(" + Thread.currentThread().getName() + "):" + message, ex);
    }

    public void trace(String message, Object... objects) {
        if (logger.isLoggable(Level.FINEST)) {
            String msg = message + getMessageString(objects);
            trace(msg);
        }
    }

    public void trace(Throwable ex, Object... objects) {
        if (logger.isLoggable(Level.FINEST)) {
            String msg = getMessageString(objects);
            trace(msg, ex);
        }
    }

}
