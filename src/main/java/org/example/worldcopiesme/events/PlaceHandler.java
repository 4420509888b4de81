/*
 * Records placed blocks and bucket fluids as edits through TilingCore.recordEdit. Both entry
 * points read the block state actually in the world at the position after the change, not the item
 * used. Both return early during replay, when the mod or the relevant toggle is off, or when a
 * creative player acts while affectCreative is false.
 */
package org.example.worldcopiesme.events;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.example.worldcopiesme.config.ConfigManager;
import org.example.worldcopiesme.tiling.TilingCore;

/** Records block placements and bucket fluid changes. */
public final class PlaceHandler {
    private PlaceHandler() {}

    /** Player-placed block (onto a block face). */
    public static void onPlace(ServerLevel level, Player player, BlockPos pos) {
        var cfg = ConfigManager.get();
        if (TilingCore.isReplaying() || !cfg.enabled || !cfg.copyPlaces) return;
        if (player.isCreative() && !cfg.affectCreative) return;

        // Reading the world state captures the placed block as it ended up, including orientation
        // and other properties.
        BlockState state = level.getBlockState(pos);
        // Air here means nothing ended up at the position, so nothing is recorded.
        if (state.isAir()) return;

        TilingCore.recordEdit(level, pos, state);

        // Mirror double-tall blocks (tall grass, doors) by including the upper half.
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER) {
            BlockState upper = level.getBlockState(pos.above());
            // A lower door half at y=64 with a matching door at y=65 records both positions; a
            // different block above records only the lower half.
            if (upper.getBlock() == state.getBlock()) {
                TilingCore.recordEdit(level, pos.above(), upper);
            }
        }
    }

    /**
     * Bucket fluid placement: records the fluid block now at {@code pos}.
     */
    public static void onFluid(Level world, Player player, BlockPos pos) {
        if (!(world instanceof ServerLevel level) || TilingCore.isReplaying()) return;
        var cfg = ConfigManager.get();
        if (!cfg.enabled || !cfg.copyFluids) return;
        if (player.isCreative() && !cfg.affectCreative) return;

        BlockState state = level.getBlockState(pos);
        // Only full liquid blocks count; a waterlogged block keeps its own block type and fails
        // this test.
        if (state.getBlock() instanceof LiquidBlock) {
            TilingCore.recordEdit(level, pos, state);
        }
    }
}
