/*
 * Checks RepetitiveMessageLogger: each line gets a SERVICE, MODULE and LOGID header, repeats are
 * logged up to a maximum count until they expire, a system property can override that count, and
 * once the cache is full new messages go through unthrottled.
 */
package com.appdynamics.platform.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.base.Ticker;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;

class RepetitiveMessageLoggerTest {

    @Test
    void headerNamesEachLoggersOwnService() {
        LogCapture capture = LogCapture.attach("test.rml.header");
        Logger base = EntityContextLoggerFactory.getJulLogger("test.rml.header");

        // The two loggers share one base logger, yet each header names its own service.
        new RepetitiveMessageLogger(ServiceMarker.ALERTING, ModuleMarker.INCIDENTS, base).throttleWithArgumentLogWarn("L1", "from alerting");
        new RepetitiveMessageLogger(ServiceMarker.DASHBOARD, ModuleMarker.INCIDENTS, base).throttleWithArgumentLogWarn("L2", "from dashboard");

        assertEquals(List.of("SERVICE=ALERTING MODULE=INCIDENTS LOGID=L1 from alerting",
                "SERVICE=DASHBOARD MODULE=INCIDENTS LOGID=L2 from dashboard"), capture.messages());
    }

    @Test
    void throttlesPerTurnoverAndReportsWhatWasSuppressed() {
        LogCapture capture = LogCapture.attach("test.rml.throttle");
        AtomicLong nanos = new AtomicLong();
        // The maximum count is 2 and the expiry is 60 seconds on the Guava Ticker, which lets the
        // test move time forward without sleeping.
        RepetitiveMessageLogger logger = new RepetitiveMessageLogger("SVC", "MOD",
                EntityContextLoggerFactory.getJulLogger("test.rml.throttle"), 2, 60, 1000, new Ticker() {
                    @Override
                    public long read() {
                        return nanos.get();
                    }
                });

        // Calls with arguments are keyed on the filled-in text, so "with a" is logged twice and
        // suppressed the third time; calls without arguments are keyed on the format, so i=2 is
        // the suppressed one; "with b" is a new key and is logged.
        for (int i = 0; i < 3; i++) {
            logger.throttleWithArgumentLogInfo("L", "with {}", "a");
            logger.throttleWithoutArgumentLogInfo("L", "without {}", i);
        }
        logger.throttleWithArgumentLogInfo("L", "with {}", "b");
        // After the 61-second jump, cleanup reports each expired key that had suppressed calls,
        // together with its count.
        nanos.addAndGet(TimeUnit.SECONDS.toNanos(61));
        logger.cacheCleanUp();

        String header = "SERVICE=SVC MODULE=MOD LOGID=L ";
        assertEquals(List.of(header + "with a", header + "without 0", header + "with a", header + "without 1", header + "with b",
                header + "with a has been suppressed for 1 times", header + "without {} has been suppressed for 1 times"),
                capture.messages());
    }

    @Test
    void systemPropertyOverridesTheMessageCount() {
        LogCapture capture = LogCapture.attach("test.rml.property");
        // The property is named from the service and the module, and it lowers the count from 3 to
        // 1; it is cleared in finally so other tests don't see it.
        System.setProperty("appdynamics.aip.SVC.repetitiveLogging.PROPERTY.maxMessageCount", "1");
        try {
            RepetitiveMessageLogger logger = new RepetitiveMessageLogger("SVC", "PROPERTY",
                    EntityContextLoggerFactory.getJulLogger("test.rml.property"), 3, 60, 1000);
            logger.throttleWithArgumentLogInfo("L", "same");
            logger.throttleWithArgumentLogInfo("L", "same");
        } finally {
            System.clearProperty("appdynamics.aip.SVC.repetitiveLogging.PROPERTY.maxMessageCount");
        }
        assertEquals(1, capture.records.size());
    }

    @Test
    void letsMessagesThroughOnceTheCacheIsFull() {
        LogCapture capture = LogCapture.attach("test.rml.full");
        RepetitiveMessageLogger logger = new RepetitiveMessageLogger("SVC", "MOD",
                EntityContextLoggerFactory.getJulLogger("test.rml.full"), 1, 60, 1);

        // With room for one entry, "first" fills the cache and its repeat is suppressed, while
        // "second" isn't tracked, so both of its calls are logged.
        logger.throttleWithArgumentLogInfo("L", "first");
        logger.throttleWithArgumentLogInfo("L", "first");
        logger.throttleWithArgumentLogInfo("L", "second");
        logger.throttleWithArgumentLogInfo("L", "second");

        String header = "SERVICE=SVC MODULE=MOD LOGID=L ";
        assertEquals(List.of(header + "first", header + "second", header + "second"), capture.messages());
    }
}
