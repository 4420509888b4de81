/*
 * Builds the op-only /worldcopies command tree with Brigadier. Every subcommand reads or changes
 * shared state: the live config from ConfigManager, the edit maps, the loaded-chunk sets and the
 * work queues. Toggle and reload change the config that all handlers read on their next call.
 * Clear and restamp walk every server level and return a count as the command result. Restamp does
 * not stamp inline; it enqueues one stampChunk job per eligible loaded chunk, and WorkQueue runs
 * those jobs on later level ticks.
 */
package org.example.worldcopiesme.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

import org.example.worldcopiesme.config.ConfigManager;
import org.example.worldcopiesme.config.ModConfig;
import org.example.worldcopiesme.persistence.EditMaps;
import org.example.worldcopiesme.tiling.LoadedChunks;
import org.example.worldcopiesme.tiling.TilingCore;
import org.example.worldcopiesme.tiling.WorkQueue;

/**
 * {@code /worldcopies} — mod control & diagnostics, gamemaster-only (op).
 *
 * <pre>
 * /worldcopies status     loaded chunks, queued jobs, recorded edits
 * /worldcopies toggle     flip enabled (the global kill switch) and save
 * /worldcopies clear      wipe all recorded edits
 * /worldcopies restamp    re-stamp recorded edits onto every loaded chunk
 * /worldcopies reload     reload config from worldcopiesme.json
 * </pre>
 */
public final class WorldCopiesCommand {
    private WorldCopiesCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission requirement sits on the root node, so it gates every subcommand as well
        // as the bare command.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("worldcopies")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
        // Typing /worldcopies with no subcommand gives the same report as /worldcopies status.
        root.executes(ctx -> status(ctx.getSource()));

        root.then(Commands.literal("toggle").executes(ctx -> {
            ModConfig cfg = ConfigManager.get();
            // The shared config object is changed in place, so handlers see the flip on their next
            // ConfigManager.get(); save() then writes it to disk.
            cfg.enabled = !cfg.enabled;
            ConfigManager.save();
            feedback(ctx.getSource(), "WorldCopiesMe is now " + (cfg.enabled ? "ENABLED" : "DISABLED"));
            return 1;
        }));

        root.then(Commands.literal("clear").executes(ctx -> {
            int removed = 0;
            // Each level reports how many edits it dropped, and the result sums them: for example,
            // 3 in the overworld and 2 in the nether gives 5. Blocks already stamped into the
            // world stay as they are.
            for (var level : ctx.getSource().getServer().getAllLevels()) removed += EditMaps.clear(level);
            feedback(ctx.getSource(), "Cleared " + removed + " recorded edits across all dimensions "
                    + "(already-stamped blocks are NOT reverted)");
            return removed;
        }));

        root.then(Commands.literal("restamp").executes(ctx -> {
            ModConfig cfg = ConfigManager.get();
            int queued = 0;
            for (var level : ctx.getSource().getServer().getAllLevels()) {
                // Skip dimensions with no edits: there is nothing to stamp there.
                if (EditMaps.get(level).isEmpty()) continue;
                for (ChunkPos c : LoadedChunks.snapshot(level)) {
                    // This uses the same border rule as ChunkHandler, so restamping never writes
                    // into chunks that loading would skip.
                    if (cfg.respectWorldBorder && !level.getWorldBorder().isWithinBounds(c)) continue;
                    // Each job captures its own level and chunk position; queued counts jobs, not
                    // blocks, and the work is spread over later ticks.
                    WorkQueue.enqueue(level, () -> TilingCore.stampChunk(level, c));
                    queued++;
                }
            }
            feedback(ctx.getSource(), "Queued restamping of " + queued + " loaded chunks (spread over the coming ticks)");
            return queued;
        }));

        root.then(Commands.literal("reload").executes(ctx -> {
            // A failed load leaves the previous config active, so the command reports failure and
            // returns 0 instead of 1.
            boolean ok = ConfigManager.load();
            if (ok) feedback(ctx.getSource(), "Config reloaded from worldcopiesme.json");
            else ctx.getSource().sendFailure(Component.literal("Config reload failed — see server log; previous settings kept"));
            return ok ? 1 : 0;
        }));

        root.then(Commands.literal("status").executes(ctx -> status(ctx.getSource())));

        dispatcher.register(root);
    }

    private static int status(CommandSourceStack source) {
        ModConfig cfg = ConfigManager.get();
        String mcVersion = "26.2";
        StringBuilder msg = new StringBuilder("WorldCopiesMe status (Minecraft ").append(mcVersion).append("):")
                .append("\n  enabled: ").append(cfg.enabled);
        // Each dimension gets one line with its edit count, loaded-chunk count and pending-job
        // count.
        for (var level : source.getServer().getAllLevels()) {
            msg.append("\n  ").append(level.dimension().identifier())
                    .append(": ").append(EditMaps.get(level).size()).append(" recorded edits, ")
                    .append(LoadedChunks.count(level)).append(" loaded chunks, ")
                    .append(WorkQueue.pending(level)).append(" queued jobs");
        }
        msg.append("\n  copyBreaks: ").append(cfg.copyBreaks)
                .append("  copyPlaces: ").append(cfg.copyPlaces)
                .append("\n  copyFluids: ").append(cfg.copyFluids)
                .append("  copyInteractions: ").append(cfg.copyInteractions)
                .append("\n  stampNewChunks: ").append(cfg.stampNewChunks)
                .append("  respectWorldBorder: ").append(cfg.respectWorldBorder)
                .append("\n  dropItemsFromCopies: ").append(cfg.dropItemsFromCopies)
                .append("  affectCreative: ").append(cfg.affectCreative)
                .append("\n  persistEdits: ").append(cfg.persistEdits)
                .append("  tickSpreadThreshold: ").append(cfg.tickSpreadThreshold);
        String text = msg.toString();
        // Passing false shows the report only to the caller, while feedback() passes true so other
        // operators also see state changes.
        source.sendSuccess(() -> Component.literal(text), false);
        return 1;
    }

    private static void feedback(CommandSourceStack source, String message) {
        source.sendSuccess(() -> Component.literal("[WorldCopiesMe] " + message), true);
    }
}
