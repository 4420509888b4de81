// Stand-in for Minecraft's BlockTags: the tags the mod asks about.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Only four tags exist here; Minecraft's BlockTags holds many more.
 */
public final class BlockTags {
    public static final TagKey<Block> DOORS = new TagKey<>(Identifier.parse("doors"));
    public static final TagKey<Block> TRAPDOORS = new TagKey<>(Identifier.parse("trapdoors"));
    public static final TagKey<Block> FENCE_GATES = new TagKey<>(Identifier.parse("fence_gates"));
    public static final TagKey<Block> BUTTONS = new TagKey<>(Identifier.parse("buttons"));

    private BlockTags() {}
}
