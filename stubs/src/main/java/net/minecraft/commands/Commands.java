// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.commands;

import java.util.Locale;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The command tree, with the vanilla commands a player needs to set a scene: tp (place and turn),
 * setblock, fill, time set and gamemode, each for operator level 2.
 */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // The game's tp also takes entity targets and centres a bare whole x or z on its block (1
        // becomes 1.5); this stub moves to the exact numbers given.
        dispatcher.register(literal("tp").requires(s -> s.hasPermission(2))
                .then(argument("x", COORD).then(argument("y", COORD).then(argument("z", COORD).executes(c -> tp(c, false))
                        .then(argument("yaw", COORD).then(argument("pitch", COORD).executes(c -> tp(c, true))))))));
        dispatcher.register(literal("setblock").requires(s -> s.hasPermission(2))
                .then(argument("x", COORD).then(argument("y", COORD).then(argument("z", COORD)
                        .then(argument("block", StringArgumentType.word()).executes(c -> fill(c, "x", "y", "z")))))));
        dispatcher.register(literal("fill").requires(s -> s.hasPermission(2))
                .then(argument("x", COORD).then(argument("y", COORD).then(argument("z", COORD)
                        .then(argument("x2", COORD).then(argument("y2", COORD).then(argument("z2", COORD)
                                .then(argument("block", StringArgumentType.word()).executes(c -> fill(c, "x2", "y2", "z2"))))))))));
        dispatcher.register(literal("time").requires(s -> s.hasPermission(2)).then(literal("set")
                .then(argument("time", StringArgumentType.word()).executes(Commands::time))));
        dispatcher.register(literal("gamemode").requires(s -> s.hasPermission(2))
                .then(argument("mode", StringArgumentType.word()).executes(Commands::gamemode)));
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /** literal */ public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return literal(name); }
    /** argument */ public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return argument(name, type); }

    /** A number, or ~ / ~N relative to the player. */
    private static final ArgumentType<String> COORD = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.setCursor(reader.getCursor() + 1);
        String s = reader.getString().substring(start, reader.getCursor());
        // Only absolute numbers and ~ offsets parse here; the game's coordinate arguments also
        // accept ^ local coordinates.
        if (!s.matches("~?-?[0-9.]*") || s.isEmpty() || s.equals("-")) throw new CommandSyntaxException("Expected a coordinate, found '" + s + "'");
        return s;
    };

    private static double coord(CommandContext<CommandSourceStack> c, String name, double base) {
        String s = c.getArgument(name, String.class);
        if (!s.startsWith("~")) return Double.parseDouble(s);
        return base + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0);
    }

    private static int tp(CommandContext<CommandSourceStack> c, boolean turn) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        float yaw = turn ? (float) coord(c, "yaw", p.getYRot()) : p.getYRot();
        float pitch = turn ? (float) coord(c, "pitch", p.getXRot()) : p.getXRot();
        p.moveTo(coord(c, "x", p.getX()), coord(c, "y", p.getY()), coord(c, "z", p.getZ()), yaw, pitch);
        p.setDeltaMovement(0, 0, 0);
        c.getSource().sendSuccess(() -> Component.literal(String.format(Locale.ROOT, "Teleported %s to %s facing %.1f %.1f",
                p.getName().getString(), p.position(), yaw, pitch)), false);
        return 1;
    }

    private static int fill(CommandContext<CommandSourceStack> c, String x2, String y2, String z2) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        // A single plain word names the block here, so there is no namespace and no block
        // properties, both of which the game's block argument accepts.
        Block block = Blocks.byId(StringArgumentType.getString(c, "block"));
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + StringArgumentType.getString(c, "block") + "'");
        BlockPos a = BlockPos.containing(coord(c, "x", p.getX()), coord(c, "y", p.getY()), coord(c, "z", p.getZ()));
        BlockPos b = BlockPos.containing(coord(c, x2, p.getX()), coord(c, y2, p.getY()), coord(c, z2, p.getZ()));
        int n = 0;
        // Every position counts and a box of any size is filled; the game refuses boxes over its
        // size limit and counts only blocks that changed.
        for (BlockPos pos : BlockPos.betweenClosed(a, b)) { p.level().setBlock(pos, block.defaultBlockState()); n++; }
        int count = n;
        c.getSource().sendSuccess(() -> Component.literal("Placed " + count + " " + block + " from " + a + " to " + b), false);
        return n;
    }

    private static int time(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String v = StringArgumentType.getString(c, "time");
        // Unlike the game, a number with a d, s or t unit suffix is rejected here.
        long t = switch (v) {
            case "day" -> 1000;
            case "noon" -> 6000;
            case "night" -> 13000;
            case "midnight" -> 18000;
            default -> {
                try { yield Long.parseLong(v); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid time '" + v + "'"); }
            }
        };
        c.getSource().getPlayerOrException().level().setDayTime(t);
        c.getSource().sendSuccess(() -> Component.literal("Set the time to " + t), false);
        return 1;
    }

    private static int gamemode(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        ServerPlayer.GameType mode;
        try {
            mode = ServerPlayer.GameType.valueOf(StringArgumentType.getString(c, "mode").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Unknown game mode '" + StringArgumentType.getString(c, "mode") + "'");
        }
        p.setGameMode(mode);
        c.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + mode.name().toLowerCase(Locale.ROOT)), false);
        return 1;
    }
}
