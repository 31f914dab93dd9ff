// Stand-in for the host (Forge 47): written from this project's callers, not from Forge.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public final Phase phase;

    protected TickEvent(Phase phase) { this.phase = phase; }

    public enum Phase { START, END }

    /** Posted around each player's tick, once at START and once at END. */
    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) { super(phase); this.player = player; }
    }

    /** Posted at the END of each server tick (this host posts no START). */
    public static class ServerTickEvent extends TickEvent {
        private final MinecraftServer server;

        public ServerTickEvent(Phase phase, MinecraftServer server) { super(phase); this.server = server; }

        public MinecraftServer getServer() { return server; }
    }
}
