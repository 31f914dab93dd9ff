// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Where damage comes from: its kind and the entity behind it, if any. */
public class DamageSource {
    private final String kind;
    private final Entity entity;

    public DamageSource(String kind, Entity entity) { this.kind = kind; this.entity = entity; }

    public Entity getEntity() { return entity; }
    public String kind() { return kind; }

    /** getEntity */ public Entity m_7639_() { return getEntity(); }

    @Override public String toString() { return entity == null ? kind : kind + " by " + entity.getName().getString(); }
}
