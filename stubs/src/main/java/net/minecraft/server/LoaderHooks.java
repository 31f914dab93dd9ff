// Stand-in for the host: where the server hands on to the mod loader (Forge events, Fabric
// callbacks). Each launcher gives its own.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public interface LoaderHooks {
    default void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {}

    default void playerTick(ServerPlayer player, boolean start) {}

    default void serverTickEnd(MinecraftServer server) {}

    default void playerJoined(ServerPlayer player) {}

    default void playerLeft(ServerPlayer player) {}
}
