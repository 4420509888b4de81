/*
 * Turns a player's block break into recorded air edits through TilingCore.recordEdit. It skips the
 * break when the level is not a server level, when replay is in progress, when the mod or
 * copyBreaks is off, or when a creative player breaks a block while affectCreative is false.
 */
package org.example.worldcopiesme.events;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.example.worldcopiesme.config.ConfigManager;
import org.example.worldcopiesme.tiling.TilingCore;
import org.jetbrains.annotations.Nullable;

/**
 * Records player block breaks as air edits.
 */
public final class BreakHandler {
    private BreakHandler() {}

    public static void onBreak(Level world, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity) {
        if (!(world instanceof ServerLevel level)) return;
        if (TilingCore.isReplaying()) return; // copy->copy storm guard
        var cfg = ConfigManager.get();
        if (!cfg.enabled || !cfg.copyBreaks) return;
        // A null player passes this check, so breaks without a player are still recorded.
        if (player != null && player.isCreative() && !cfg.affectCreative) return;

        TilingCore.recordEdit(level, pos, Blocks.AIR.defaultBlockState());

        // Double-tall halves: include the partner so the whole door disappears.
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            // A LOWER half pairs with the block above and an UPPER half with the block below: a
            // door's lower half at y=64 also records air at y=65.
            BlockPos partner = (state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER)
                    ? pos.above() : pos.below();
            TilingCore.recordEdit(level, partner, Blocks.AIR.defaultBlockState());
        }
    }
}
