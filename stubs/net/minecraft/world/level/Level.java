// Stand-in for Minecraft's Level: a flat world, stone up to y 63 and air above, that keeps what is written.
package net.minecraft.world.level;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

public abstract class Level implements LevelAccessor {
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> written = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    private final PrintStream out;

    protected Level(ResourceKey<Level> dimension, PrintStream out) {
        this.dimension = dimension;
        this.out = out;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public WorldBorder getWorldBorder() { return border; }

    /**
     * Fixed to the overworld's range here; Minecraft reads the limits from the dimension type.
     */
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() > 319; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = written.get(pos);
        if (state != null) return state;
        return (pos.getY() <= 63 && !isOutsideBuildHeight(pos) ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /**
     * Flags are ignored here, so no neighbour updates, shape updates or client sync happen.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        written.put(pos, state);
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) out.println("drop " + state.getBlock() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
}
