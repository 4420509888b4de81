// Stand-in for Minecraft's dedicated server with NeoForge: loads the mod, runs two flat levels with one player,
// posts the host's events and keeps saved data in <game folder>/world. Its console reads lines from standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class MinecraftServer {
    private static final String USAGE = "lines: load CX CZ | unload CX CZ | break X Y Z | place X Y Z BLOCK | use X Y Z"
            + " | bucket X Y Z water | gamemode survival|creative|spectator | tick [N] | block X Y Z | border SIZE"
            + " | stop | /COMMAND";

    private final List<ServerLevel> levels = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Player player = new Player();
    private final PrintStream out;

    public MinecraftServer(Path gameDir, PrintStream out) {
        this.out = out;
        ModLoader.load(gameDir);
        for (String name : List.of("overworld", "the_nether")) {
            ResourceKey<Level> key = new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", name));
            levels.add(new ServerLevel(key, gameDir.resolve("world").resolve(name).resolve("data"), out));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        server.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.execute(line.trim())) {
            // each line is one action
        }
    }

    public Iterable<ServerLevel> getAllLevels() { return levels; }

    /** Runs one console line; false once the server has stopped. */
    public boolean execute(String line) {
        // Every world line acts on the overworld; the nether only takes part in ticks, the border
        // and saving.
        ServerLevel level = levels.get(0);
        String[] words = line.split(" +");
        try {
            if (line.startsWith("/")) {
                out.println(command(line.substring(1), 4));
                return true;
            }
            BlockPos pos = words.length >= 4 ? new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])) : null;
            switch (words[0]) {
                case "load" -> NeoForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk(words)));
                case "unload" -> NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(level, chunk(words)));
                case "break" -> breakBlock(level, pos);
                case "place" -> out.println(new BlockItem(Blocks.byName(words[4])).place(new BlockPlaceContext(level, player, pos)));
                case "use" -> use(level, pos);
                case "bucket" -> out.println(new BucketItem(Blocks.byName(words[4])).emptyContents(player, level, pos, new BlockHitResult(pos)));
                case "gamemode" -> player.setGameMode(words[1]);
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "block" -> out.println(level.getBlockState(pos));
                case "border" -> levels.forEach(each -> each.getWorldBorder().setSize(Double.parseDouble(words[1])));
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> out.println(USAGE);
            }
        } catch (RuntimeException | IOException e) {
            out.println(e instanceof IndexOutOfBoundsException ? USAGE : "error: " + e);
        }
        return true;
    }

    /** Runs a command as a source of the given permission level and returns its feedback. */
    public String command(String command, int permissionLevel) {
        StringBuilder feedback = new StringBuilder();
        try {
            dispatcher.execute(command, new CommandSourceStack(this, permissionLevel, feedback::append));
        } catch (CommandSyntaxException e) {
            feedback.append(e.getMessage());
        }
        return feedback.toString();
    }

    private static LevelChunk chunk(String[] words) {
        return new LevelChunk(new ChunkPos(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
    }

    private void breakBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Breaking here only posts the event and sets air at the block and its other half; the
        // real server breaks through the player's game mode, which also handles drops.
        if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled()) return;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            level.setBlock(otherHalf(state, pos), Blocks.AIR.defaultBlockState(), 3);
        }
    }

    private void use(ServerLevel level, BlockPos pos) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, level, InteractionHand.MAIN_HAND, new BlockHitResult(pos))).isCanceled()) return;
        BlockState state = level.getBlockState(pos);
        if (state.hasProperty(BlockStateProperties.OPEN)) {
            boolean open = !state.getValue(BlockStateProperties.OPEN);
            level.setBlock(pos, state.setValue(BlockStateProperties.OPEN, open), 3);
            if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
                BlockPos other = otherHalf(state, pos);
                level.setBlock(other, level.getBlockState(other).setValue(BlockStateProperties.OPEN, open), 3);
            }
        } else if (state.getBlock() instanceof LeverBlock) {
            level.setBlock(pos, state.setValue(BlockStateProperties.POWERED, !state.getValue(BlockStateProperties.POWERED)), 3);
        }
    }

    private static BlockPos otherHalf(BlockState state, BlockPos pos) {
        return state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
    }

    private void tick(int count) {
        // Only LevelTickEvent.Post is posted for each level; NeoForge also posts
        // LevelTickEvent.Pre, and no blocks or entities are ticked here.
        for (int i = 0; i < count; i++) levels.forEach(level -> NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level)));
    }

    private void stop() throws IOException {
        // The stopped event is posted before saved data is written, the reverse of the real
        // server, which saves its levels during shutdown and posts ServerStoppedEvent afterwards.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        for (ServerLevel level : levels) level.getDataStorage().save();
    }
}
