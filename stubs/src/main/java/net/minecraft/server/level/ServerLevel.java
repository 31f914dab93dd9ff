// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** The server's world; where the start keeps a client side, its client level follows this one. */
public class ServerLevel extends Level {
    private ClientLevel client;

    public ServerLevel(MinecraftServer server, long seed) { super(server, seed, false); }

    public long getOverworldClockTime() { return getDayTime(); }

    /** Where players first join and respawn: on the ground above block 0 0. */
    public Vec3 spawnPoint() { return new Vec3(0.5, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5); }

    /** Keeps a client side, as the game's integrated client does (the Forge start). */
    public void keepClient() { client = new ClientLevel(this); }

    /** The client's level, or null where the start keeps none. */
    public ClientLevel client() { return client; }

    @Override
    public boolean addFreshEntity(Entity e) {
        super.addFreshEntity(e);
        if (client != null) client.addCopy(e);
        return true;
    }

    @Override
    public void removeEntity(Entity e) {
        super.removeEntity(e);
        if (client != null) client.removeCopy(e);
    }

    /** The client ticks after the server's world. */
    @Override
    public void tick() {
        super.tick();
        if (client != null) client.tick();
    }
}
