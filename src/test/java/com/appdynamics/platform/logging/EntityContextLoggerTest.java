/*
 * Checks EntityContextLogger's routing: marked calls go to the base logger's name plus .MARKED,
 * unmarked ones to the base logger; for entity markers the config's reply decides first, with
 * ACCEPT logging below the level, DENY dropping even errors and NEUTRAL leaving it to the INFO
 * level.
 */
package com.appdynamics.platform.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

class EntityContextLoggerTest {

    /**
     * The config lambda reads this on each call, so setting it between calls changes the reply for
     * the calls that follow.
     */
    private FilterReply reply;

    @Test
    void markedMessagesFollowTheConfigThenTheLevel() {
        LogCapture plain = LogCapture.attach("test.ecl");
        LogCapture marked = LogCapture.attach("test.ecl.MARKED");
        plain.logger.setLevel(Level.INFO);
        EntityContextLogger logger = new EntityContextLogger(plain.logger, (marker, log, level, format, params, t) -> reply);
        Marker context = new EntityContextMarker("ENTITY", Map.of("APPLICATION", "shop"));

        reply = FilterReply.ACCEPT;
        logger.debug(context, "accepted {}", 1);
        reply = FilterReply.DENY;
        logger.error(context, "denied");
        logger.warn(context, "denied with throwable", new IllegalStateException());
        reply = FilterReply.NEUTRAL;
        logger.debug(context, "neutral below level");
        logger.info(context, "neutral at level");
        logger.debug(context, "neutral below level with throwable", new IllegalStateException());
        logger.warn(MarkerFactory.getDetachedMarker("PLAIN"), "plain marker");
        logger.info("unmarked {}", 2);

        // Entity-context messages get their marked entities appended as a map, while the plain
        // marker's message arrives unchanged.
        assertEquals(List.of("accepted 1 {APPLICATION=shop}", "neutral at level {APPLICATION=shop}", "plain marker"),
                marked.messages());
        assertEquals(List.of("unmarked 2"), plain.messages());
    }
}
