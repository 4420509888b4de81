package org.example.worldcopiesme.persistence;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.example.worldcopiesme.config.ConfigManager;
import org.example.worldcopiesme.tiling.EditMap;
import org.example.worldcopiesme.tiling.LocalPos;

/**
 * Single access point for per-dimension edit maps.
 *
 * <p>When persistence is enabled maps live inside the dimension's
 * {@link TilingState} saved data. When disabled they live in a static
 * in-memory map.
 */
public final class EditMaps {
    /**
     * Keyed by dimension so each dimension keeps its own edits; entries persist until clear or
     * clearAllTransient.
     */
    private static final Map<ResourceKey<Level>, EditMap> TRANSIENT = new HashMap<>();

    private EditMaps() {
    }

    public static EditMap get(ServerLevel level) {
        // The config flag is read on every call, so flipping it switches storage at once; edits
        // recorded under the other mode stay where they were.
        if (ConfigManager.get().persistEdits) {
            return TilingState.get(level).map();
        }
        return TRANSIENT.computeIfAbsent(level.dimension(), key -> new EditMap());
    }

    /** Records an edit. Persists and flags saved data when persistent storage is on. */
    public static void put(ServerLevel level, LocalPos pos, BlockState state) {
        if (ConfigManager.get().persistEdits) {
            TilingState saved = TilingState.get(level);
            saved.map().put(pos, state);
            // Without setDirty the change would not be written out at the next save.
            saved.setDirty();
        } else {
            TRANSIENT.computeIfAbsent(level.dimension(), key -> new EditMap()).put(pos, state);
        }
    }

    /** Clears every recorded edit for the dimension; returns how many were removed. */
    public static int clear(ServerLevel level) {
        // Counts from both stores, because edits may sit in either one if the persistence flag
        // changed while the server ran.
        int removed = 0;
        TilingState saved = TilingState.get(level);
        removed += saved.map().size();
        saved.map().clear();
        saved.setDirty();
        // Transient maps are cleared regardless of the flag, which empties any leftovers from the
        // non-persistent mode.
        EditMap transientMap = TRANSIENT.get(level.dimension());
        if (transientMap != null) {
            removed += transientMap.size();
            transientMap.clear();
        }
        return removed;
    }

    /** Drops all transient maps. */
    public static void clearAllTransient() {
        TRANSIENT.clear();
    }
}
