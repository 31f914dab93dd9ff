// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.HostOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

/** Who runs a command: a player, with its operator level. */
public class CommandSourceStack {
    /**
     * Unlike the game, which sends a failure to the source as red chat text, this stub prints it
     * to the host output under the player's name, and a null player throws.
     */
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    public MinecraftServer getServer() { return server; }
    public PermissionSet permissions() { return new PermissionSet(server.getPlayerList().permissionLevel(player)); }
    public boolean hasPermission(int level) { return permissions().hasPermission(level); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** The message goes to the player's chat. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { player.displayClientMessage(message.get(), false); }

    public void sendFailure(Component message) { HostOutput.show("[error -> " + player.getName().getString() + "] " + message.getString()); }

    /** hasPermission */ public boolean m_6761_(int level) { return hasPermission(level); }
    /** getPlayerOrException */ public ServerPlayer m_81375_() throws CommandSyntaxException { return getPlayerOrException(); }
    /** sendSuccess */ public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { sendSuccess(message, broadcastToOps); }
    /** sendFailure */ public void m_81352_(Component message) { sendFailure(message); }
}
