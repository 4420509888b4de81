package org.example.worldcopiesme.tiling;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.example.worldcopiesme.WorldCopiesMe;
import org.example.worldcopiesme.config.ConfigManager;

/**
 * Spreads large per-edit fan-outs across server ticks.
 *
 * <p>When an edit must be mirrored into more chunks than
 * {@code tickSpreadThreshold}, the writes are appended to a per-dimension
 * queue and drained here up to {@code tickSpreadThreshold} jobs per tick.
 */
public final class WorkQueue {
    /**
     * One FIFO deque per dimension, so jobs run in the order they were queued.
     */
    private static final Map<ResourceKey<Level>, Deque<Runnable>> QUEUES = new HashMap<>();

    private WorkQueue() {
    }

    public static void enqueue(ServerLevel level, Runnable job) {
        QUEUES.computeIfAbsent(level.dimension(), key -> new ArrayDeque<>()).add(job);
    }

    public static int pending(ServerLevel level) {
        Deque<Runnable> queue = QUEUES.get(level.dimension());
        return queue == null ? 0 : queue.size();
    }

    /**
     * Executes up to {@code tickSpreadThreshold} queued jobs for this dimension
     * within the replay flag, so their block writes are not re-captured.
     */
    public static void tick(ServerLevel level) {
        Deque<Runnable> queue = QUEUES.get(level.dimension());
        if (queue == null || queue.isEmpty()) {
            return;
        }
        // Clamped to at least 1 so a threshold of zero or below still lets the queue drain.
        int budget = Math.max(1, ConfigManager.get().tickSpreadThreshold);
        TilingCore.runReplaying(() -> {
            for (int i = 0; i < budget; i++) {
                // Returns null once the queue is empty, which ends this tick's batch early.
                Runnable job = queue.poll();
                if (job == null) {
                    break;
                }
                // A failing job is logged and skipped so the rest of the batch still runs.
                try {
                    job.run();
                } catch (Exception e) {
                    WorldCopiesMe.LOGGER.warn("Copy job failed", e);
                }
            }
        });
    }

    /** Drops all queued work. */
    public static void clearAll() {
        // Drops queued jobs without running them, so those chunks never receive the pending edits.
        QUEUES.clear();
    }
}
