// Stand-in for Minecraft's BucketItem: empties its fluid where there is air.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;

public class BucketItem {
    private final Block content;

    public BucketItem(Block content) { this.content = content; }

    public boolean emptyContents(LivingEntity user, Level level, BlockPos pos, BlockHitResult hit) {
        // Only air is filled here; Minecraft also fills replaceable and waterloggable blocks.
        boolean placed = level.getBlockState(pos).isAir() && level.setBlock(pos, content.defaultBlockState(), 11);
        return ModLoader.atReturn(this, "emptyContents", placed, user, level, pos, hit);
    }
}
