// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.HostOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** A player on the server. Its id comes from its name, as on an offline server. */
public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private final String name;
    private CompoundTag persistentData = new CompoundTag();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(EntityTypes.PLAYER, level);
        this.server = server;
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    @Override public Component getName() { return Component.literal(name); }

    /** Forge's per-player data, kept by the player list while the player is away. */
    public CompoundTag getPersistentData() { return persistentData; }
    public void setPersistentData(CompoundTag tag) { persistentData = tag; }

    public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType mode) { gameMode = mode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        HostOutput.show((actionBar ? "[actionbar -> " : "[chat -> ") + name + "] " + message.getString());
    }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    /** A dead player stays in the world until it respawns. */
    @Override
    protected void die(DamageSource source) {
        HostOutput.show("[death] " + name + " died (" + source + ")");
    }

    /** Back to full health at the world spawn, as after pressing Respawn. */
    public void respawn() {
        setHealth(getMaxHealth());
        getActiveEffects().clear();
        Vec3 spawn = level().spawnPoint();
        moveTo(spawn.x, spawn.y, spawn.z, 0, 0);
        HostOutput.show("[respawn] " + name);
    }

    /** serverLevel */ public ServerLevel m_284548_() { return level(); }

    public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
}
