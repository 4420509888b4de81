// Stand-in for Minecraft's BlockItem: places its block where there is air, a double-tall block's upper half above it.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.fml.ModLoader;

public class BlockItem {
    private final Block block;

    public BlockItem(Block block) { this.block = block; }

    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        InteractionResult result = InteractionResult.FAIL;
        // Only air counts as free here; Minecraft also places into replaceable blocks and checks
        // for entities in the way.
        if (level.getBlockState(pos).isAir()) {
            BlockState state = block.defaultBlockState();
            level.setBlock(pos, state, 3);
            if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
                level.setBlock(pos.above(), state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), 3);
            }
            result = InteractionResult.SUCCESS;
        }
        return ModLoader.atReturn(this, "place", result, context);
    }
}
