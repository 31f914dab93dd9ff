// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** The server's world. */
public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, long seed) { super(server, seed); }

    public long getOverworldClockTime() { return getDayTime(); }
}
