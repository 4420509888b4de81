/*
 * Checks the limits on mirroring: creative and spectator players, a break another listener
 * cancels, the world border, item drops from copies, negative coordinates and the permission the
 * commands need. The static block registers one break listener for the whole class, so the flag it
 * reads must be cleared after each use.
 */
package org.example.worldcopiesme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest extends ServerTestBase {
    /** Set while another mod's listener should cancel every break. */
    static boolean cancelBreaks;

    static {
        // On every break the listener sets the event's cancelled flag to cancelBreaks, at HIGH
        // priority.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, (BreakBlockEvent event) -> event.setCanceled(cancelBreaks));
    }

    @Test
    void creativeEditsAndSpectatorUsesAreNotRecorded() throws IOException {
        config("{\"affectCreative\": false, \"copyInteractions\": true}");
        // The lever is placed in survival and is the one recorded edit; the creative break and
        // place, and later the spectator use, are expected to leave the copies unchanged.
        run("load 0 0", "load 1 0", "place 3 64 6 lever", "gamemode creative", "break 3 63 5", "place 8 64 8 oak_door");
        assertEquals(STONE, block(19, 63, 5));
        assertEquals(AIR, block(24, 64, 8));
        run("gamemode spectator", "use 3 64 6", "tick");
        assertEquals("minecraft:lever[powered=false]", block(19, 64, 6));
        assertTrue(run("/worldcopies status").contains("overworld: 1 recorded edits"));
    }

    @Test
    void breakCancelledByAnotherListenerIsNeitherDoneNorRecorded() {
        // The finally block resets the static flag, so a failing run cannot leave breaks cancelled
        // for the next test.
        cancelBreaks = true;
        try {
            run("load 0 0", "load 1 0", "break 3 63 5");
        } finally {
            cancelBreaks = false;
        }
        assertEquals(STONE, block(3, 63, 5));
        assertEquals(STONE, block(19, 63, 5));
        assertTrue(run("/worldcopies status").contains("overworld: 0 recorded edits"));
    }

    @Test
    void nothingIsWrittenOutsideTheWorldBorder() {
        // With a border of size 32 only chunk (0,0) is expected to count: the copies in (1,0) and
        // (2,2) stay stone and restamp queues one chunk.
        run("border 32", "load 0 0", "load 1 0", "break 3 63 5", "load 2 2", "tick");
        assertEquals(STONE, block(19, 63, 5));
        assertEquals(STONE, block(35, 63, 37));
        assertTrue(run("/worldcopies restamp").contains("Queued restamping of 1 loaded chunks"));
    }

    @Test
    void copiesDropTheirItemsWhenAsked() throws IOException {
        config("{\"dropItemsFromCopies\": true}");
        assertTrue(run("load 0 0", "load 1 0", "break 3 63 5").contains("drop minecraft:stone at 19 63 5"));
        assertEquals(AIR, block(19, 63, 5));
    }

    @Test
    void negativeCoordinatesLandAtTheSameLocalSpot() {
        // x -1 and z -17 lie in chunk (-1,-2) at local (15,15), so the copy in chunk (0,0) is
        // expected at 15,63,15.
        run("load 0 0", "load -1 -2", "break -1 63 -17");
        assertEquals(AIR, block(15, 63, 15));
    }

    @Test
    void commandsNeedGamemasterPermission() {
        // A source of level 1 is expected to be refused as an unknown command, while level 2 runs
        // it.
        assertTrue(command("worldcopies status", 1).contains("Unknown or incomplete command"));
        assertTrue(command("worldcopies status", 2).contains("enabled: true"));
    }
}
