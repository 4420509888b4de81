// Stand-in for Minecraft's BlockStateProperties: the properties the stand-in blocks use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Only three of Minecraft's many properties exist here.
 */
public final class BlockStateProperties {
    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new Property<>("half", List.of(DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER));
    public static final Property<Boolean> OPEN = new Property<>("open", List.of(false, true));
    public static final Property<Boolean> POWERED = new Property<>("powered", List.of(false, true));

    private BlockStateProperties() {}
}
