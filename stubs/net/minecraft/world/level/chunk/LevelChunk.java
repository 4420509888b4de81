// Stand-in for Minecraft's LevelChunk: a full chunk of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public record LevelChunk(ChunkPos pos) implements ChunkAccess {
    public ChunkPos getPos() { return pos; }
}
