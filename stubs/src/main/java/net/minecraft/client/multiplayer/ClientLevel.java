// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The integrated client's world (its f_46443_ is set): it sees the server level's blocks and holds
 * a copy, made by its type, of each entity added there. After each server tick every copy takes its
 * entity's synced data, position and rotations, and is ticked; a copy goes when its entity goes.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;
    private final Map<Entity, Entity> copies = new LinkedHashMap<>();

    public ClientLevel(ServerLevel server) {
        super(server.getServer(), 0L, true);
        this.server = server;
    }

    @Override public BlockState getBlockState(BlockPos p) { return server.getBlockState(p); }
    @Override public int getBrightness(LightLayer layer, BlockPos p) { return server.getBrightness(layer, p); }

    /** A copy of the server's new entity, unless its type makes none (items). */
    public void addCopy(Entity entity) {
        Entity copy = entity.getType().create(this);
        if (copy == null) return;
        copy.syncFrom(entity);
        copies.put(entity, copy);
    }

    public void removeCopy(Entity entity) { copies.remove(entity); }

    /** The copies, which the render pass draws. */
    @Override public List<Entity> getAllEntities() { return new ArrayList<>(copies.values()); }

    @Override
    public void tick() {
        copies.forEach((entity, copy) -> {
            copy.syncFrom(entity);
            copy.m_8119_();
        });
    }
}
