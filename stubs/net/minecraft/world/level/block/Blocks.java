// Stand-in for Minecraft's Blocks: the few blocks the stand-in server knows, by name.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Only five blocks exist here, against Minecraft's hundreds.
 */
public final class Blocks {
    private static final Map<String, Block> BY_NAME = new HashMap<>();

    public static final Block AIR = register(new Block("air", List.of(), Set.of()));
    public static final Block STONE = register(new Block("stone", List.of(), Set.of()));
    public static final Block OAK_DOOR = register(new Block("oak_door",
            List.of(BlockStateProperties.DOUBLE_BLOCK_HALF, BlockStateProperties.OPEN), Set.of(BlockTags.DOORS)));
    public static final Block LEVER = register(new LeverBlock("lever"));
    public static final Block WATER = register(new LiquidBlock("water"));

    private Blocks() {}

    private static Block register(Block block) {
        BY_NAME.put(block.getId().toString(), block);
        return block;
    }

    public static Block byName(String name) {
        Block block = BY_NAME.get(Identifier.parse(name).toString());
        // Unknown names throw here, whereas Minecraft's block registry falls back to air.
        if (block == null) throw new IllegalArgumentException("Unknown block " + name);
        return block;
    }
}
