package org.example.worldcopiesme.tiling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Per-dimension in-memory registry of the chunks that edits are mirrored into,
 * kept in insertion order.
 */
public final class LoadedChunks {
    /**
     * Static and in memory only, so the registry starts empty after a restart and chunks must be
     * added again.
     */
    private static final Map<ResourceKey<Level>, Set<ChunkPos>> CHUNKS = new HashMap<>();

    private LoadedChunks() {}

    public static void add(ServerLevel level, ChunkPos pos) {
        // LinkedHashSet keeps the first insertion order and ignores a second add of the same
        // chunk.
        CHUNKS.computeIfAbsent(level.dimension(), key -> new LinkedHashSet<>()).add(pos);
    }

    /**
     * Removing from a dimension that was never tracked is a no-op.
     */
    public static void remove(ServerLevel level, ChunkPos pos) {
        Set<ChunkPos> set = CHUNKS.get(level.dimension());
        if (set != null) {
            set.remove(pos);
        }
    }

    public static int count(ServerLevel level) {
        Set<ChunkPos> set = CHUNKS.get(level.dimension());
        return set == null ? 0 : set.size();
    }

    /** Copy of the current chunk set, safe to iterate while the set changes. */
    public static List<ChunkPos> snapshot(ServerLevel level) {
        Set<ChunkPos> set = CHUNKS.get(level.dimension());
        // Returns an immutable empty list when nothing is tracked, and a fresh ArrayList copy
        // otherwise.
        return set == null ? List.of() : new ArrayList<>(set);
    }

    /** Drops all tracked dimensions. */
    public static void clearAll() {
        CHUNKS.clear();
    }
}
