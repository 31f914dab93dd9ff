/*
 * Registers the operator-only /stalker command. Given a name, it asks StalkerConfig.spawnStalker
 * to spawn that stalker for the executing player and reports success or failure. Given no name, it
 * prints the list of known names.
 */
package com.lornetec;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.lornetec.config.StalkerConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class StalkerCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("stalker")
            .requires(source -> source.m_6761_(2)) // OP level 2
            .then(Commands.m_82129_("name", StringArgumentType.string())
                .suggests((context, builder) -> {
                    builder.suggest("sta_watch");
                    builder.suggest("sta_watch2");
                    builder.suggest("sta_sys2");
                    builder.suggest("window_stalker");
                    builder.suggest("go_watch");
                    builder.suggest("go_watch2"); 
                    builder.suggest("go_watch3");
                    builder.suggest("window_go_stalker");
                    return builder.buildFuture();
                })
                .executes(context -> {
                    String name = StringArgumentType.getString(context, "name");
                    ServerPlayer player = context.getSource().m_81375_();
                    
                    boolean spawned = StalkerConfig.spawnStalker(player, name);
                    context.getSource().m_288197_(() -> Component.m_237113_(spawned ? 
                        "§aSpawned stalker: §f" + name : "§cFailed to spawn: §f" + name), false);
                    
                    // The 1 or 0 becomes the command's result, so command blocks and chained
                    // commands can tell whether the spawn worked.
                    return spawned ? 1 : 0;
                })
            )
            .executes(context -> {
                context.getSource().m_288197_(() -> Component.m_237113_(
                    "§6Available stalkers:\n" +
                    "§f- sta_watch\n" +
                    "§f- sta_watch2\n" +
                    "§f- sta_sys2 §7(cave stalker)\n" +
                    "§f- window_stalker\n" +
                    "§f- go_watch\n" +
                    "§f- go_watch2\n" +
                    "§f- go_watch3\n" +
                    "§f- window_go_stalker"
                ), false);
                return 1;
            })
        );
    }
}
