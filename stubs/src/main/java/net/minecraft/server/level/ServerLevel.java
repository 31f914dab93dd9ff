// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** The server's world. */
public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, long seed) { super(server, seed); }

    public long getOverworldClockTime() { return getDayTime(); }

    /** Where players first join and respawn: on the ground above block 0 0. */
    public Vec3 spawnPoint() { return new Vec3(0.5, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5); }
}
