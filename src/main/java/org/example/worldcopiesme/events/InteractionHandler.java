/*
 * Defers door, trapdoor, fence gate, button and lever clicks to the next level tick and records
 * only real state changes. onUseBlock saves the pre-click state in a static per-dimension map and
 * always returns PASS, so normal interaction goes ahead. processPending, called after that
 * dimension's tick, takes the dimension's whole list out of the map and compares each saved state
 * with the current one. clearAll empties the map when the server stops.
 */
package org.example.worldcopiesme.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.example.worldcopiesme.config.ConfigManager;
import org.example.worldcopiesme.tiling.TilingCore;

/**
 * Mirrors player interactions that change state rather than space: doors,
 * trapdoors, fence gates, buttons, levers.
 *
 * <p>Interactions are deferred: the state before the click is remembered and
 * compared on the next level tick, so only the settled result is recorded.</p>
 */
public final class InteractionHandler {
    private record Pending(Player player, BlockPos pos, BlockState before) {}

    /**
     * Keyed by dimension so each level's tick handles only its own clicks; one list entry is added
     * per click, even for repeat clicks.
     */
    private static final Map<ResourceKey<Level>, List<Pending>> PENDING = new HashMap<>();

    private InteractionHandler() {}

    public static InteractionResult onUseBlock(Player player,
                                               Level world,
                                               InteractionHand hand,
                                               BlockHitResult hit) {
        if (!(world instanceof ServerLevel level)) return InteractionResult.PASS;
        if (TilingCore.isReplaying() || player.isSpectator()) return InteractionResult.PASS;
        var cfg = ConfigManager.get();
        if (!cfg.enabled || !cfg.copyInteractions) return InteractionResult.PASS;
        if (player.isCreative() && !cfg.affectCreative) return InteractionResult.PASS;

        // The position is kept until a later tick, so an immutable copy is stored.
        BlockPos pos = hit.getBlockPos().immutable();
        BlockState before = level.getBlockState(pos);
        // Clicks on blocks outside the door, trapdoor, fence gate, button and lever set are never
        // queued.
        if (!isInteresting(before)) return InteractionResult.PASS;

        PENDING.computeIfAbsent(level.dimension(), key -> new ArrayList<>())
                .add(new Pending(player, pos, before));
        return InteractionResult.PASS;
    }

    private static boolean isInteresting(BlockState state) {
        return state.is(BlockTags.DOORS)
                || state.is(BlockTags.TRAPDOORS)
                || state.is(BlockTags.FENCE_GATES)
                || state.is(BlockTags.BUTTONS)
                || state.getBlock() instanceof LeverBlock;
    }

    /** Called from the level-tick event of the owning dimension. */
    public static void processPending(ServerLevel level) {
        // Removing the list before the loop handles each click once; clicks that arrive later
        // start a fresh list.
        List<Pending> list = PENDING.remove(level.dimension());
        if (list == null) return;
        for (Pending pending : list) {
            BlockState now = level.getBlockState(pending.pos());
            // An oak door going from open=false to open=true is the same block in a new state, so
            // it is recorded. A door broken to air changes block and is skipped. A door opened and
            // shut before the check equals its saved state, so nothing is recorded.
            if (!now.equals(pending.before()) && now.getBlock() == pending.before().getBlock()) {
                TilingCore.recordEdit(level, pending.pos(), now);
            }
            // Blocks removed outright are BreakHandler's business, not ours.
        }
    }

    public static void clearAll() {
        PENDING.clear();
    }
}
