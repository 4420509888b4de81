// Stand-in for Minecraft's LiquidBlock: the block form of a fluid.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;

public class LiquidBlock extends Block {
    public LiquidBlock(String name) {
        super(name, List.of(), Set.of());
    }
}
