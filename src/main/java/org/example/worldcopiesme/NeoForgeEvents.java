/*
 * Subscribes listeners on the NeoForge event bus that unwrap each game event and pass its parts to
 * the loader-agnostic handlers. Right-clicks go to InteractionHandler, chunk loads and unloads go
 * to ChunkHandler, and server stop and command registration go to the mod core and the command
 * class. After each server level ticks, deferred interactions are resolved first and queued
 * stamping work runs second. Block breaks arrive separately, through onBreak, which the entry
 * class subscribes at its own priority.
 */
package org.example.worldcopiesme;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.example.worldcopiesme.command.WorldCopiesCommand;
import org.example.worldcopiesme.events.BreakHandler;
import org.example.worldcopiesme.events.ChunkHandler;
import org.example.worldcopiesme.events.InteractionHandler;
import org.example.worldcopiesme.tiling.WorkQueue;

/**
 * NeoForge event wiring: forwards game events to the loader-agnostic handlers.
 */
final class NeoForgeEvents {
    private NeoForgeEvents() {}

    static void register() {
        NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickBlock event) -> InteractionHandler.onUseBlock(
                event.getEntity(),
                event.getLevel(),
                event.getHand(),
                event.getHitVec()));

        // The chunk must be a full LevelChunk in a ServerLevel; other chunk types and client
        // levels fail the pattern checks and are ignored.
        NeoForge.EVENT_BUS.addListener((ChunkEvent.Load event) -> {
            if (event.getLevel() instanceof ServerLevel serverLevel
                    && event.getChunk() instanceof LevelChunk chunk) {
                ChunkHandler.onChunkLoad(serverLevel, chunk);
            }
        });

        NeoForge.EVENT_BUS.addListener((ChunkEvent.Unload event) -> {
            if (event.getLevel() instanceof ServerLevel serverLevel
                    && event.getChunk() instanceof LevelChunk chunk) {
                ChunkHandler.onChunkUnload(serverLevel, chunk);
            }
        });

        // This runs after the level's tick, so clicks remembered during the tick are compared
        // against the block states that resulted. Each level runs only its own pending clicks and
        // its own queued jobs.
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post event) -> {
            if (event.getLevel() instanceof ServerLevel serverLevel) {
                InteractionHandler.processPending(serverLevel);
                WorkQueue.tick(serverLevel);
            }
        });

        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> WorldCopiesMe.onServerStopped());

        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> WorldCopiesCommand.register(event.getDispatcher()));
    }

    /** Invoked from the NeoForge entry class for block breaks; only server levels are handled. */
    static void onBreak(LevelAccessor levelAccessor, Player player, BlockPos pos, BlockState state) {
        // No block entity is available here, so null fills BreakHandler's nullable parameter;
        // non-server levels are dropped before reaching it.
        if (levelAccessor instanceof ServerLevel serverLevel) {
            BreakHandler.onBreak(serverLevel, player, pos, state, null);
        }
    }

}
