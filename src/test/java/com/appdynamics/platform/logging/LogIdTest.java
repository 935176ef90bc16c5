/*
 * Checks that LogId and LogMessage pair up both ways whichever one is initialized first: each pass
 * loads the enums in a fresh class loader, forces one to initialize, then checks that every id's
 * message points back to it, that every message's id points back to it, and that each formatted
 * message starts with its id and a space.
 */
package com.appdynamics.platform.logging;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.helpers.MessageFormatter;

class LogIdTest {

    @Test
    void idsAndMessagesPairWhicheverEnumLoadsFirst() throws Exception {
        // Holds the package's classes and the slf4j jar; with the platform loader as parent, the
        // application's copies aren't seen, so both enums initialize anew in each pass.
        URL[] classpath = {LogId.class.getProtectionDomain().getCodeSource().getLocation(),
                MessageFormatter.class.getProtectionDomain().getCodeSource().getLocation()};
        for (String first : List.of("LogId", "LogMessage")) {
            try (URLClassLoader loader = new URLClassLoader(classpath, ClassLoader.getPlatformClassLoader())) {
                Class.forName("com.appdynamics.platform.logging." + first, true, loader);
                Class<?> logId = loader.loadClass("com.appdynamics.platform.logging.LogId");
                Class<?> logMessage = loader.loadClass("com.appdynamics.platform.logging.LogMessage");
                // Members are reached by reflection because classes from this loader differ from
                // the test's own LogId and LogMessage.
                Method getLogMessage = logId.getMethod("getLogMessage");
                Method getLogId = logMessage.getMethod("getLogId");
                Method getFormattedMessage = logMessage.getMethod("getFormattedMessage", Object.class);

                for (Object id : logId.getEnumConstants()) {
                    assertSame(id, getLogId.invoke(getLogMessage.invoke(id)), first + " first: " + id);
                }
                for (Object message : logMessage.getEnumConstants()) {
                    Object id = getLogId.invoke(message);
                    assertSame(message, getLogMessage.invoke(id), first + " first: " + message);
                    String formatted = (String) getFormattedMessage.invoke(message, "x");
                    assertTrue(formatted.startsWith(id + " "), first + " first: " + formatted);
                }
            }
        }
    }
}
