package org.example.worldcopiesme.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.example.worldcopiesme.events.PlaceHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks {@link BlockItem#place}. A result that consumes the action means the
 * block was placed, so the edit is handed on from the RETURN point.
 */
@Mixin(BlockItem.class)
public abstract class BlockItemMixin {

    /**
     * Runs after the vanilla placement logic has finished, so the result it reports is final and
     * the block state at the clicked position is already the placed one.
     */
    @Inject(method = "place", at = @At("RETURN"))
    private void worldcopiesme$afterPlace(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        if (!cir.getReturnValue().consumesAction()) {
            return;
        }
        // Only server levels carry edit maps and chunk registries; client-side calls stop here.
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return;
        }
        Player player = context.getPlayer();
        if (player == null) {
            return; // no player behind this placement
        }
        // Passes the clicked position, which is where this hook treats the block as placed.
        PlaceHandler.onPlace(level, player, context.getClickedPos());
    }
}
