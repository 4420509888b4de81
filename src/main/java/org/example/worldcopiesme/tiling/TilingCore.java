package org.example.worldcopiesme.tiling;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

import org.example.worldcopiesme.config.ConfigManager;
import org.example.worldcopiesme.config.ModConfig;
import org.example.worldcopiesme.persistence.EditMaps;

/**
 * Central operations for replicating edits across loaded chunks.
 *
 * <p>Replica writes made while mirroring an edit run under {@link #REPLAYING}
 * so mod-driven changes can be recognised and ignored, preventing replication
 * feedback loops.
 */
public final class TilingCore {
    /**
     * Per-thread, so a flag set during one thread's replay does not hide edits on another thread.
     */
    private static final ThreadLocal<Boolean> REPLAYING = ThreadLocal.withInitial(() -> false);

    /** setBlock flags: client sync (2) + skip neighbour shape updates (16). */
    private static final int COPY_FLAGS = 18;

    private TilingCore() {
    }

    /** True while the mod is itself writing replica blocks (so hooks can ignore). */
    public static boolean isReplaying() {
        // Checked in recordEdit to stop replica writes from being recorded and mirrored again.
        return REPLAYING.get();
    }

    /** Runs {@code work} with loop protection enabled. */
    public static void runReplaying(Runnable work) {
        // Resets in finally, so an exception inside work cannot leave the flag stuck on.
        REPLAYING.set(true);
        try {
            work.run();
        } finally {
            REPLAYING.set(false);
        }
    }

    /**
     * Records a block edit made at {@code origin} and writes the same edit into
     * every other loaded chunk.
     *
     * <p>Small mirror sets are written synchronously; larger sets (above
     * {@code tickSpreadThreshold}) are handed to {@link WorkQueue} so they apply
     * gradually instead of stalling the tick.
     */
    public static void recordEdit(ServerLevel level, BlockPos origin, BlockState state) {
        ModConfig cfg = ConfigManager.get();
        // Edits made during a replay are ignored here, which is what breaks the feedback loop.
        if (!cfg.enabled || isReplaying()) {
            return;
        }
        LocalPos local = LocalPos.of(origin);
        // Stored before fan-out so chunks stamped later also receive this edit.
        EditMaps.put(level, local, state);

        // Copy of the chunk set, so chunks added or removed during the loop do not disturb
        // iteration.
        List<ChunkPos> chunks = LoadedChunks.snapshot(level);
        // Shifting by 4 divides by 16 rounding down, so x = -1 falls in chunk -1 and x = 15 in
        // chunk 0.
        ChunkPos originChunk = new ChunkPos(origin.getX() >> 4, origin.getZ() >> 4);

        // Above the threshold the writes are queued; the queued jobs run later under the replay
        // flag set by WorkQueue.tick.
        if (chunks.size() > cfg.tickSpreadThreshold) {
            for (ChunkPos chunk : chunks) {
                if (chunk.equals(originChunk)) {
                    continue; // the edit already happened here naturally
                }
                // Each job captures the chunk and the edit, and it runs whatever the config says
                // at that later time.
                WorkQueue.enqueue(level, () -> applyToChunk(level, chunk, local, state));
            }
        } else {
            runReplaying(() -> {
                for (ChunkPos chunk : chunks) {
                    if (chunk.equals(originChunk)) {
                        continue;
                    }
                    applyToChunk(level, chunk, local, state);
                }
            });
        }
    }

    /** Fills {@code chunk} with every currently recorded edit. */
    public static void stampChunk(ServerLevel level, ChunkPos chunk) {
        // Callers should hold the replay flag, or hooks may record these writes as new edits.
        EditMaps.get(level).forEach((local, state) -> applyToChunk(level, chunk, local, state));
    }

    /** Writes one recorded edit into one chunk, respecting build height and world-border rules. */
    static void applyToChunk(ServerLevel level, ChunkPos chunk, LocalPos local, BlockState state) {
        // Chunk min block plus local offset: chunk (2,-1) with local (3,64,5) gives (35,64,-11).
        BlockPos pos = new BlockPos(chunk.getMinBlockX() + local.x(), local.y(), chunk.getMinBlockZ() + local.z());
        if (level.isOutsideBuildHeight(pos)) {
            return;
        }
        if (ConfigManager.get().respectWorldBorder && !level.getWorldBorder().isWithinBounds(pos)) {
            return;
        }

        BlockState current = level.getBlockState(pos);
        // Exact state match, so the same block with different properties is still written.
        if (current.equals(state)) {
            return; // avoid redundant writes
        }

        if (state.isAir()) {
            if (ConfigManager.get().dropItemsFromCopies) {
                // Breaks the block and drops its items instead of a silent overwrite with air.
                level.destroyBlock(pos, true);
            } else {
                // Flag 18 (2 + 16) syncs clients but skips neighbour shape updates.
                level.setBlock(pos, state, COPY_FLAGS);
            }
        } else {
            level.setBlock(pos, state, COPY_FLAGS);
        }
    }
}
