// Stand-in for Minecraft's ChunkAccess: any chunk a chunk event carries.
package net.minecraft.world.level.chunk;

public interface ChunkAccess {
}
