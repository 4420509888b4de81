/*
 * Starts one server on a config that sets tickSpreadThreshold to 0 and turns copyFluids on, then
 * checks that the start logs the mod's initialisation, rewrites the file with the threshold raised
 * to 1, keeps copyFluids and fills in copyBreaks, and reports the corrected value through the
 * command.
 */
package org.example.worldcopiesme;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1, in a JVM of its own: the first server start constructs the mod. */
class StartTest {
    @Test
    void startReadsValidatesAndWritesTheConfig(@TempDir Path game) throws IOException {
        Path file = game.resolve("config/worldcopiesme.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"tickSpreadThreshold\": 0, \"copyFluids\": true}");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured only around the constructor and restored in finally, so a
        // failing start cannot leave it redirected.
        System.setErr(new PrintStream(log, true));
        MinecraftServer server;
        try {
            server = new MinecraftServer(game, System.out);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("WorldCopiesMe initialised"), log::toString);
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"tickSpreadThreshold\": 1") && saved.contains("\"copyFluids\": true")
                && saved.contains("\"copyBreaks\": true"), saved);
        assertTrue(server.command("worldcopies", 4).contains("tickSpreadThreshold: 1"));
    }
}
