// Stand-in for Minecraft's WorldBorder: a square centred on 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

/**
 * No way to move the centre or resize over time here, unlike Minecraft's border.
 */
public class WorldBorder {
    private double size = 5.9999968E7;

    public void setSize(double size) { this.size = size; }

    public boolean isWithinBounds(BlockPos pos) { return within(pos.getX(), pos.getZ()); }

    public boolean isWithinBounds(ChunkPos pos) {
        return within(pos.getMinBlockX(), pos.getMinBlockZ()) && within(pos.getMinBlockX() + 15, pos.getMinBlockZ() + 15);
    }

    private boolean within(int x, int z) {
        return x >= -size / 2 && x < size / 2 && z >= -size / 2 && z < size / 2;
    }
}
