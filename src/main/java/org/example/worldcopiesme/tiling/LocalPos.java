package org.example.worldcopiesme.tiling;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

/**
 * A block position expressed relative to a 16×16 chunk: {@code x,z} are the
 * low nibbles of the world coordinate (0..15) and {@code y} is the absolute
 * build-height Y. Because every loaded chunk is the same size, any edit made
 * at a {@code LocalPos} can be projected into every other loaded chunk by
 * offsetting by that chunk's min block x/z.
 */
public record LocalPos(int x, int y, int z) {
    public static final Codec<LocalPos> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("x").forGetter(LocalPos::x),
            Codec.INT.fieldOf("y").forGetter(LocalPos::y),
            Codec.INT.fieldOf("z").forGetter(LocalPos::z)
    ).apply(instance, LocalPos::new));

    /** Converts an absolute block position into chunk-relative coordinates. */
    public static LocalPos of(BlockPos pos) {
        // Masking with 15 keeps negative coordinates in 0..15: x = -1 gives 15, x = -17 gives 15,
        // x = 18 gives 2.
        return new LocalPos(pos.getX() & 15, pos.getY(), pos.getZ() & 15);
    }
}
