package org.example.worldcopiesme.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.example.worldcopiesme.WorldCopiesMe;

/** Loads/saves {@code <config>/worldcopiesme.json}. Missing file = defaults. */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Replaced as a whole on a successful load, never mutated field by field there; callers
     * holding an older reference keep the older settings.
     */
    private static ModConfig config = new ModConfig();

    private ConfigManager() {}

    public static ModConfig get() {
        return config;
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("worldcopiesme.json");
    }

    /**
     * Load from disk, creating the file with defaults if it doesn't exist.
     * Safe to call while the server is running (used by {@code /worldcopies reload}): the active config stays untouched unless parsing fully succeeds.
     *
     * @return true if the config was (re)loaded successfully
     */
    public static synchronized boolean load() {
        Path p = path();
        try {
            if (Files.notExists(p)) {
                // A missing file counts as success: the current defaults are written out and kept.
                save();
                WorldCopiesMe.LOGGER.info("Created default config at {}", p);
                return true;
            }
            try (Reader reader = Files.newBufferedReader(p)) {
                // Gson returns null for an empty file; the current config is then kept and written
                // back over the file.
                ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                if (loaded != null) {
                    // Validated before being swapped in, so other code never sees an unclamped
                    // value.
                    loaded.validate();
                    config = loaded;
                }
            }
            // Fields absent from the JSON keep their Java defaults, and writing back adds them to
            // the file.
            save(); // persist any newly added fields / clamped values
            return true;
        } catch (Exception e) {
            WorldCopiesMe.LOGGER.error("Failed to load {} — keeping previous settings", p, e);
            return false;
        }
    }

    /**
     * Write errors are only logged; the in-memory config stays in effect either way.
     */
    public static synchronized void save() {
        Path p = path();
        try {
            Files.createDirectories(p.getParent());
            try (Writer writer = Files.newBufferedWriter(p)) {
                GSON.toJson(config, writer);
            }
        } catch (Exception e) {
            WorldCopiesMe.LOGGER.error("Failed to save {}", p, e);
        }
    }
}
