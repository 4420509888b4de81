package org.example.worldcopiesme.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.example.worldcopiesme.events.PlaceHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks {@link BucketItem#emptyContents}. A true result means the fluid was
 * emptied at {@code pos}, so the edit is handed on from the RETURN point.
 */
@Mixin(BucketItem.class)
public abstract class BucketItemMixin {

    /**
     * Injected at every return of emptyContents, so failed attempts reach this method too and are
     * filtered out by the result.
     */
    @Inject(method = "emptyContents", at = @At("RETURN"))
    private void worldcopiesme$afterEmpty(LivingEntity user, Level level, BlockPos pos, BlockHitResult hit,
                                          CallbackInfoReturnable<Boolean> cir) {
        // Only a player's bucket is mirrored; dispensers and other users pass no Player.
        if (cir.getReturnValue() && user instanceof Player player) {
            // This runs after the fluid is already in the level.
            PlaceHandler.onFluid(level, player, pos);
        }
    }
}
