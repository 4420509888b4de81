package org.example.worldcopiesme.events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import org.example.worldcopiesme.config.ConfigManager;
import org.example.worldcopiesme.persistence.EditMaps;
import org.example.worldcopiesme.tiling.LoadedChunks;
import org.example.worldcopiesme.tiling.TilingCore;
import org.example.worldcopiesme.tiling.WorkQueue;

/** Keeps {@link LoadedChunks} current and stamps edits onto chunks as they load. */
public final class ChunkHandler {
    private ChunkHandler() {}

    public static void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        ChunkPos pos = chunk.getPos();
        // Tracking happens before any config check, so the loaded-chunk count stays accurate even
        // while the mod is disabled.
        LoadedChunks.add(level, pos);

        var cfg = ConfigManager.get();
        if (!cfg.enabled || !cfg.stampNewChunks) return;
        if (cfg.respectWorldBorder && !level.getWorldBorder().isWithinBounds(pos)) return;
        // Cheap early exit that avoids queuing a no-op stamp job for every chunk load.
        if (EditMaps.get(level).isEmpty()) return; // nothing recorded in this dimension yet
        // Deferred to the work queue instead of stamping inside the load event.
        WorkQueue.enqueue(level, () -> TilingCore.stampChunk(level, pos));
    }

    public static void onChunkUnload(ServerLevel level, LevelChunk chunk) {
        LoadedChunks.remove(level, chunk.getPos());
    }
}
