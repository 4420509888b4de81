package org.example.worldcopiesme;

import org.example.worldcopiesme.config.ConfigManager;
import org.example.worldcopiesme.events.InteractionHandler;
import org.example.worldcopiesme.persistence.EditMaps;
import org.example.worldcopiesme.tiling.LoadedChunks;
import org.example.worldcopiesme.tiling.WorkQueue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WorldCopiesMe — mod core.
 *
 * <p>This class is mod-loader-agnostic: the NeoForge entry class and event
 * wiring delegate here.</p>
 */
public final class WorldCopiesMe {
    public static final String MOD_ID = "worldcopiesme";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private WorldCopiesMe() {}

    /** Called during mod construction. Entry class delegates here. */
    public static void init() {
        ConfigManager.load();
        LOGGER.info("WorldCopiesMe initialised — the world is watching.");
    }

    /** Called when the server shuts down: drop all volatile per-server state. */
    public static void onServerStopped() {
        // Only volatile state is dropped; persisted edits remain, and after a restart chunk loads
        // repopulate LoadedChunks.
        WorkQueue.clearAll();
        LoadedChunks.clearAll();
        InteractionHandler.clearAll();
        // Called last, after the queued jobs that might read edit maps have been cleared.
        EditMaps.clearAllTransient();
    }
}
