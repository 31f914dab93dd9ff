// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory, size and id (given when it is registered). */
public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final float width, height;
    private String id;

    EntityType(EntityFactory<T> factory, float width, float height, String id) {
        this.factory = factory; this.width = width; this.height = height; this.id = id;
    }

    public T create(Level level) { return factory.create(this, level); }
    public T create(Level level, EntitySpawnReason reason) { return create(level); }
    public float width() { return width; }
    public float height() { return height; }
    public String id() { return id; }
    public void setId(String id) { this.id = id; }

    /** create */ public T m_20615_(Level level) { return create(level); }

    @Override public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /** The host spawns nothing by category, so the category is not kept. */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        /** The host keeps every entity in view, so the range is not used. */
        public Builder<T> clientTrackingRange(int chunks) { return this; }
        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, width, height, key.identifier().toString()); }

        /** of */ public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return of(factory, category); }
        /** sized */ public Builder<T> m_20699_(float width, float height) { return sized(width, height); }
        /** clientTrackingRange */ public Builder<T> m_20702_(int chunks) { return clientTrackingRange(chunks); }
        /** build: the registry gives the id. */ public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, width, height, name); }
    }
}
