/*
 * Checks that EntityContextLoggerFactory hands out plain loggers over JUL until Guice injects an
 * EntityContextLoggerConfig, and EntityContextLogger instances after that.
 */
package com.appdynamics.platform.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.inject.Guice;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;

class EntityContextLoggerFactoryTest {

    @Test
    void givesJulLoggerUntilConfigIsInjected() {
        LogCapture capture = LogCapture.attach("test.factory");
        Exception ex = new IllegalStateException("boom");

        Logger logger = EntityContextLoggerFactory.getLogger("test.factory");
        logger.info("{} and {}", 1, 2);
        EntityContextLoggerFactory.getJulLogger("test.factory").error("failed {}", "x", ex);

        // LogCapture keeps the raw record text, so the {} placeholders are already filled in
        // before JUL sees the record, and the trailing exception is attached instead of used as an
        // argument.
        assertEquals(List.of("1 and 2", "failed x"), capture.messages());
        assertSame(ex, capture.records.get(1).getThrown());

        // Static injection sets the factory's static state for the rest of the JVM, so it comes
        // last; the config always replies NEUTRAL.
        Guice.createInjector(binder -> {
            binder.bind(EntityContextLoggerConfig.class).toInstance((marker, log, level, format, params, t) -> FilterReply.NEUTRAL);
            binder.requestStaticInjection(EntityContextLoggerFactory.class);
        });
        assertInstanceOf(EntityContextLogger.class, EntityContextLoggerFactory.getLogger("test.factory"));
    }
}
