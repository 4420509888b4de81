// Stand-in for Minecraft's Block: a named block type with its properties and tags.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final Identifier id;
    private final List<Property<?>> properties;
    /**
     * Tags are fixed at construction here; Minecraft binds them from data packs through the
     * block's registry holder.
     */
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    public Block(String name, List<Property<?>> properties, Set<TagKey<Block>> tags) {
        this.id = Identifier.parse(name);
        this.properties = properties;
        this.tags = tags;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        properties.forEach(property -> values.put(property, property.getPossibleValues().get(0)));
        this.defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public Identifier getId() { return id; }

    public Set<TagKey<Block>> getTags() { return tags; }

    public Property<?> getProperty(String name) {
        return properties.stream().filter(property -> property.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(id + " has no property " + name));
    }

    @Override
    public String toString() { return id.toString(); }
}
