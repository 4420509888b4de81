/*
 * Holds one dimension's edit map as saved data. The codec reads and writes the map under an
 * "edits" field, and get builds an empty state through the no-argument constructor when none
 * exists yet. Callers change map() in place, then call setDirty so the change gets saved.
 */
package org.example.worldcopiesme.persistence;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.example.worldcopiesme.WorldCopiesMe;
import org.example.worldcopiesme.tiling.EditMap;

/**
 * Per-dimension saved data that remembers the mirror edit history, so copies
 * survive server restarts. Registered under the id {@code worldcopiesme:edits}.
 */
public class TilingState extends SavedData {
    private static final String ID = "worldcopiesme_edits";

    private final EditMap map;

    public TilingState() {
        this(new EditMap());
    }

    private TilingState(EditMap map) {
        this.map = map;
    }

    public EditMap map() {
        return map;
    }

    /**
     * xmap wraps a decoded map in a new state and unwraps a state back to its map when encoding.
     */
    private static final Codec<TilingState> CODEC = EditMap.CODEC
            .fieldOf("edits")
            .codec()
            .xmap(TilingState::new, TilingState::map);

    public static final SavedDataType<TilingState> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath(WorldCopiesMe.MOD_ID, "edits"),
            TilingState::new,
            CODEC,
            null);

    public static TilingState get(ServerLevel level) {
        // computeIfAbsent returns the stored state or creates an empty one on first access.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }
}
