package org.example.worldcopiesme;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Plays typed lines on the stand-in server, which loads the mod as NeoForge would, in a fresh game folder. */
abstract class ServerTestBase {
    static final String AIR = "minecraft:air";
    static final String STONE = "minecraft:stone";

    @TempDir
    Path game;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private MinecraftServer server;

    @BeforeEach
    void start() throws IOException {
        restart();
        // Each test starts from an empty config file.
        config("{}");
    }

    @AfterEach
    void stop() {
        if (server != null) run("stop");
    }

    /** Stops a running server, then starts a new one on the same game folder. */
    void restart() {
        // The old server is stopped first so its saved data is written before the new one reads
        // the same folder.
        stop();
        server = new MinecraftServer(game, new PrintStream(output, true));
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        // Only what these lines print is returned.
        output.reset();
        for (String line : lines) {
            // The null makes the @AfterEach stop skip a server that has already stopped.
            if (!server.execute(line)) server = null;
        }
        return output.toString();
    }

    String block(int x, int y, int z) {
        return run("block " + x + " " + y + " " + z).trim();
    }

    String command(String command, int permissionLevel) {
        return server.command(command, permissionLevel);
    }

    /** Writes the config file and reloads it. */
    String config(String json) throws IOException {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/worldcopiesme.json"), json);
        return run("/worldcopies reload");
    }
}
