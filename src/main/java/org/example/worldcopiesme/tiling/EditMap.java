package org.example.worldcopiesme.tiling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.block.state.BlockState;

/**
 * One dimension's edit history: the block state last recorded at each chunk-local position, in the
 * order the positions were first edited. A later edit at the same position replaces the earlier one.
 */
public final class EditMap {
    /** One recorded edit in saved form. */
    private record Entry(LocalPos pos, BlockState state) {
        /**
         * Each entry is saved as an object with the keys pos and state.
         */
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                LocalPos.CODEC.fieldOf("pos").forGetter(Entry::pos),
                BlockState.CODEC.fieldOf("state").forGetter(Entry::state)
        ).apply(instance, Entry::new));
    }

    /** Saved form: the list of entries, read back in the same order. */
    public static final Codec<EditMap> CODEC = Entry.CODEC.listOf().xmap(EditMap::fromEntries, EditMap::entries);

    /**
     * LinkedHashMap keeps first-insertion order, and putting an existing position again keeps its
     * old place, so saves list positions in order of first edit.
     */
    private final Map<LocalPos, BlockState> edits = new LinkedHashMap<>();

    public void put(LocalPos pos, BlockState state) {
        edits.put(pos, state);
    }

    public boolean isEmpty() {
        return edits.isEmpty();
    }

    public int size() {
        return edits.size();
    }

    public void clear() {
        edits.clear();
    }

    public void forEach(BiConsumer<LocalPos, BlockState> action) {
        edits.forEach(action);
    }

    /**
     * Builds a new list on each save.
     */
    private List<Entry> entries() {
        List<Entry> entries = new ArrayList<>();
        edits.forEach((pos, state) -> entries.add(new Entry(pos, state)));
        return entries;
    }

    private static EditMap fromEntries(List<Entry> entries) {
        EditMap map = new EditMap();
        // Duplicate positions in a saved list collapse to one: the later state wins, at the
        // earlier place.
        entries.forEach(entry -> map.put(entry.pos(), entry.state()));
        return map;
    }
}
