// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.HostOutput;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** An entity with attributes, health and effects. */
public abstract class LivingEntity extends Entity {
    /** yBodyRot */ public float f_20883_;
    /** yHeadRot */ public float f_20885_;
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        DefaultAttributes.get(type).values().forEach((a, v) -> attributes.put(a, new AttributeInstance(v)));
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) attributes.get(Attributes.MAX_HEALTH).getValue(); }
    public boolean isDeadOrDying() { return health <= 0; }
    public Map<MobEffect, MobEffectInstance> getActiveEffects() { return effects; }

    public boolean addEffect(MobEffectInstance effect) {
        // Here a new effect always replaces any existing one of the same kind, whereas Minecraft
        // keeps the stronger or longer one.
        effects.put(effect.effect(), effect);
        HostOutput.show("[effect] " + getName().getString() + " gets " + effect.effect().id() + " " + (effect.amplifier() + 1) + " for " + effect.duration() + " ticks");
        return true;
    }

    public void jumpFromGround() { setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z); }

    /** Whether no block stands between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        ClipContext clip = new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        return level().m_45547_(clip).m_6662_() == HitResult.Type.MISS;
    }

    /** Drops the stack where this entity stands. */
    public void spawnAtLocation(ServerLevel level, ItemStack stack) {
        level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, getX(), getY(), getZ(), stack));
    }

    @Override
    public void tick() {
        super.tick();
        effects.replaceAll((k, e) -> new MobEffectInstance(e.effect(), e.duration() - 1, e.amplifier()));
        effects.values().removeIf(e -> e.duration() <= 0);
        m_6138_();
    }

    /** Takes the damage unless m_6673_ makes it immune; at no health it dies. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying() || isRemoved() || m_6673_(source)) return false;
        // The full amount is taken at once, with no armor reduction and no invulnerability ticks
        // between hits, unlike Minecraft.
        health = Math.max(0, health - amount);
        HostOutput.show(String.format(Locale.ROOT, "[damage] %s takes %.1f (%s), health %.1f", getName().getString(), amount, source, health));
        if (health <= 0) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        HostOutput.show("[death] " + getName().getString() + " died (" + source + ")");
        // Here the entity is removed at once, whereas Minecraft leaves the body in place for its
        // death animation first.
        discard();
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128405_("Health", (int) Math.ceil(health)); }

    @Override
    protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) health = tag.m_128451_("Health"); }

    /** pushEntities: entities do not push each other in the host. */ protected void m_6138_() {}
}
