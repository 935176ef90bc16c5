/*
 * Checks that ADCLogger writes through the JUL logger of the same name, drops calls below that
 * logger's level, prefixes messages with the calling thread and joins extra arguments with spaces.
 */
package com.appdynamics.platform.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

class ADCLoggerTest {

    @Test
    void logsWithThreadPrefixAtOrAboveTheLevel() {
        LogCapture capture = LogCapture.attach("test.adc");
        capture.logger.setLevel(Level.INFO);
        ADCLogger logger = ADCLogger.getLogger("test.adc");
        Exception ex = new IllegalStateException("boom");

        logger.info("joined", 1, "two");
        logger.debug("dropped", 1, 2);
        logger.error("failed", ex);

        // The prefix is built from the running thread's name, so the check holds on any runner
        // thread.
        String thread = "THR(" + Thread.currentThread().getName() + "):";
        assertEquals(List.of(thread + "joined 1 two", thread + "failed"), capture.messages());
        assertSame(ex, capture.records.get(1).getThrown());
    }
}
