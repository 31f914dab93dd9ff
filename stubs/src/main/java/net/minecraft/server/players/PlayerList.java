// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.HostOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** The players online, their operator levels, and what is kept of each while away. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<String, Integer> ops = new HashMap<>();
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();
    private final Map<UUID, Vec3> savedPos = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /**
     * Returns a copy here, where the game hands back its own live list.
     */
    public List<ServerPlayer> getPlayers() { return new ArrayList<>(players); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void op(String name, int level) { ops.put(name.toLowerCase(), level); }
    public int permissionLevel(ServerPlayer p) { return ops.getOrDefault(p.getName().getString().toLowerCase(), 0); }

    /** A player joins at the world spawn, or where it left; its persistent data comes back. */
    public ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), name);
        Vec3 pos = savedPos.get(p.getUUID());
        if (pos == null) pos = server.overworld().spawnPoint();
        p.moveTo(pos.x, pos.y, pos.z, 0, 0);
        if (savedData.containsKey(p.getUUID())) p.setPersistentData(savedData.get(p.getUUID()));
        // A name already online is not checked, so a second join adds another player with the same
        // UUID, whereas the game disconnects the earlier login.
        players.add(p);
        HostOutput.show("[join] " + name + " joined the game at " + p.position());
        server.hooks().playerJoined(p);
        return p;
    }

    public void leave(ServerPlayer p) {
        server.hooks().playerLeft(p);
        // Kept only in memory, where the game writes player data to disk.
        savedData.put(p.getUUID(), p.getPersistentData());
        savedPos.put(p.getUUID(), p.position());
        players.remove(p);
        HostOutput.show("[leave] " + p.getName().getString() + " left the game");
    }

    /** getPlayer */ public ServerPlayer m_11259_(UUID id) { return getPlayer(id); }
}
