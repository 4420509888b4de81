// Stand-in for NeoForge's PlayerInteractEvent: a player acting on the world.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Level is passed in separately here, unlike NeoForge, which reads it from the player, so the two
 * can disagree.
 */
public abstract class PlayerInteractEvent extends Event {
    private final Player player;
    private final Level level;
    private final InteractionHand hand;

    protected PlayerInteractEvent(Player player, Level level, InteractionHand hand) {
        this.player = player;
        this.level = level;
        this.hand = hand;
    }

    public Player getEntity() { return player; }

    public Level getLevel() { return level; }

    public InteractionHand getHand() { return hand; }

    /** A player uses a block; cancelling it stops the use. */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private final BlockHitResult hit;

        public RightClickBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
            super(player, level, hand);
            this.hit = hit;
        }

        public BlockHitResult getHitVec() { return hit; }
    }
}
