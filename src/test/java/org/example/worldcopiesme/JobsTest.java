/*
 * Each test drives the server with console lines, then reads blocks back by coordinate to check
 * that an edit in one loaded chunk reappears at the same chunk-local spot in the other chunks,
 * shifted 16 blocks per chunk along x or z. Before every test the base class starts a fresh server
 * and reloads an empty config, so a test's settings come only from its own config calls. Status
 * checks match substrings of the printed feedback, so that wording is part of what is tested.
 */
package org.example.worldcopiesme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** One short test a job of ../shared/jobs.md (job 1 is StartTest), played on the stand-in server. */
class JobsTest extends ServerTestBase {
    @Test
    void breakMirrorsAirAndADoorsOtherHalf() {
        // Chunk (1,0) covers x 16 to 31 and chunk (0,1) covers z 16 to 31, so local (3,5) lands at
        // 19,5 and 3,21; breaking 24 64 8, the lower half of the door copy, is expected to clear
        // the source door, including its upper half at y 65, and the copy in chunk (0,1).
        run("load 0 0", "load 1 0", "load 0 1", "place 8 64 8 oak_door", "break 3 63 5", "break 24 64 8");
        assertEquals(AIR, block(19, 63, 5));
        assertEquals(AIR, block(3, 63, 21));
        assertEquals(AIR, block(8, 65, 8));
        assertEquals(AIR, block(8, 65, 24));
    }

    @Test
    void placeMirrorsBothHalvesOfADoor() {
        // The upper half of the door lands at y 65, and both halves are expected at x 8 + 16 = 24.
        run("load 0 0", "load 1 0", "place 8 64 8 oak_door");
        assertEquals("minecraft:oak_door[half=lower,open=false]", block(24, 64, 8));
        assertEquals("minecraft:oak_door[half=upper,open=false]", block(24, 65, 8));
    }

    @Test
    void bucketMirrorsTheFluid() throws IOException {
        // The bucket edit reaches the mod through the emptyContents hook, which passes it on only
        // when emptying returned true.
        config("{\"copyFluids\": true}");
        run("load 0 0", "load 1 0", "bucket 3 64 5 water");
        assertEquals("minecraft:water", block(19, 64, 5));
    }

    @Test
    void useIsMirroredAtTheNextTick() throws IOException {
        config("{\"copyInteractions\": true}");
        // Right after the use the copy is still unpowered; the interaction is expected on the copy
        // only once a tick has run.
        run("load 0 0", "load 1 0", "place 3 64 5 lever", "use 3 64 5");
        assertEquals("minecraft:lever[powered=false]", block(19, 64, 5));
        run("tick");
        assertEquals("minecraft:lever[powered=true]", block(19, 64, 5));
    }

    @Test
    void loadingChunkIsStampedAndUnloadedChunkIsLeftAlone() {
        // Chunk (1,0) is unloaded before the break and chunk (2,2) is loaded after it, so its copy
        // at 3 + 32, 5 + 32 appears only after a tick, and the unloaded chunk's spot keeps its
        // stone.
        run("load 0 0", "load 1 0", "unload 1 0", "break 3 63 5", "load 2 2");
        assertEquals(STONE, block(35, 63, 37));
        run("tick");
        assertEquals(AIR, block(35, 63, 37));
        assertEquals(STONE, block(19, 63, 5));
    }

    @Test
    void largeFanOutIsSpreadOverTicks() throws IOException {
        // With a threshold of 1 the break fans out as two queued jobs, one run per tick: chunk
        // (1,0) on the first tick, then chunk (2,0).
        config("{\"tickSpreadThreshold\": 1}");
        run("load 0 0", "load 1 0", "load 2 0", "break 3 63 5");
        assertTrue(run("/worldcopies status").contains("1 recorded edits, 3 loaded chunks, 2 queued jobs"));
        run("tick");
        assertEquals(AIR, block(19, 63, 5));
        assertEquals(STONE, block(35, 63, 5));
        run("tick");
        assertEquals(AIR, block(35, 63, 5));
        assertTrue(run("/worldcopies status").contains("1 recorded edits, 3 loaded chunks, 0 queued jobs"));
    }

    @Test
    void editsSurviveARestart() {
        // The edits made with only chunk (0,0) loaded are expected back after the restart, stamped
        // onto chunk (2,2) once it loads and a tick runs.
        run("load 0 0", "break 3 63 5", "place 8 64 8 oak_door");
        restart();
        run("load 2 2", "tick");
        assertEquals(AIR, block(35, 63, 37));
        assertEquals("minecraft:oak_door[half=upper,open=false]", block(40, 65, 40));
    }

    @Test
    void stopDropsVolatileStateAndInMemoryEdits() throws IOException {
        // With persistEdits false, the restart is expected to drop both the recorded edit and the
        // jobs that the threshold of 1 queued.
        config("{\"tickSpreadThreshold\": 1, \"persistEdits\": false}");
        run("load 0 0", "load 1 0", "load 2 0", "break 3 63 5");
        restart();
        assertTrue(run("/worldcopies status").contains("overworld: 0 recorded edits, 0 loaded chunks, 0 queued jobs"));
    }

    @Test
    void statusListsEachDimensionAndEverySetting() {
        run("load 0 0", "load 1 0", "break 3 63 5");
        String status = run("/worldcopies");
        assertTrue(status.contains("minecraft:overworld: 1 recorded edits, 2 loaded chunks, 0 queued jobs"), status);
        assertTrue(status.contains("minecraft:the_nether: 0 recorded edits"), status);
        assertTrue(status.contains("persistEdits: true  tickSpreadThreshold: 64"), status);
    }

    @Test
    void toggleDisablesSavesAndStopsMirroring() throws IOException {
        assertTrue(run("/worldcopies toggle").contains("WorldCopiesMe is now DISABLED"));
        // The toggle is expected to write the new state to the config file as well as report it.
        assertTrue(Files.readString(game.resolve("config/worldcopiesme.json")).contains("\"enabled\": false"));
        run("load 0 0", "load 1 0", "break 3 63 5");
        assertEquals(STONE, block(19, 63, 5));
        assertTrue(run("/worldcopies toggle").contains("ENABLED"));
    }

    @Test
    void clearRemovesEveryRecordedEdit() throws IOException {
        run("load 0 0", "break 3 63 5", "break 4 63 5");
        assertTrue(run("/worldcopies clear").contains("Cleared 2 recorded edits"));
        assertTrue(run("/worldcopies status").contains("overworld: 0 recorded edits"));
        // After clear, one new edit is recorded, and clearing with persistEdits false is still
        // expected to remove it; reloading the defaults must not bring it back.
        run("break 3 63 5");
        config("{\"persistEdits\": false}");
        assertTrue(run("/worldcopies clear").contains("Cleared 1 recorded edits"));
        config("{}");
        assertTrue(run("/worldcopies status").contains("overworld: 0 recorded edits"));
    }

    @Test
    void restampQueuesEveryLoadedChunk() throws IOException {
        // With stampNewChunks false, loading chunk (2,2) leaves it unstamped, and only restamp
        // queues it together with chunk (0,0).
        config("{\"stampNewChunks\": false}");
        run("load 0 0", "break 3 63 5", "load 2 2", "tick");
        assertEquals(STONE, block(35, 63, 37));
        assertTrue(run("/worldcopies restamp").contains("Queued restamping of 2 loaded chunks"));
        run("tick");
        assertEquals(AIR, block(35, 63, 37));
    }

    @Test
    void reloadOfABrokenFileKeepsThePreviousSettings() throws IOException {
        // A negative threshold is expected to be raised to 1, and a file cut off mid-value to fail
        // the reload and keep that 1.
        config("{\"tickSpreadThreshold\": -5}");
        assertTrue(run("/worldcopies status").contains("tickSpreadThreshold: 1"));
        assertTrue(config("{\"copyFluids\": tru").contains("Config reload failed"));
        assertTrue(run("/worldcopies status").contains("tickSpreadThreshold: 1"));
    }
}
