// Stand-in for Minecraft's LeverBlock: a block whose use flips powered.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LeverBlock extends Block {
    public LeverBlock(String name) {
        super(name, List.of(BlockStateProperties.POWERED), Set.of());
    }
}
