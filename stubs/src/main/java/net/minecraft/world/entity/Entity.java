// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An entity. The host calls the SRG members that a subclass may override (m_8119_ tick, m_6469_
 * hurt, m_6673_ isInvulnerableTo, ...); each of them hands on to the official member where there
 * is one, so overrides under either name are honoured.
 */
public abstract class Entity {
    /** tickCount */ public int f_19797_;
    /** entityData */ protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public boolean hurtMarked;
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, noGravity, removed, silent;
    private Component customName;
    private final Set<String> tags = new LinkedHashSet<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    protected void setUUID(UUID id) { uuid = id; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yaw) { yRot = yaw; }
    public void setXRot(float pitch) { xRot = pitch; }
    public float getBbHeight() { return type.height(); }
    public float getEyeHeight() { return type.height() * 0.85f; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public boolean onGround() { return onGround; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean s) { silent = s; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public Set<String> getTags() { return tags; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void push(double dx, double dy, double dz) { deltaMovement = deltaMovement.add(dx, dy, dz); }
    public boolean isRemoved() { return removed; }
    public DamageSources damageSources() { return level.damageSources(); }
    public void setCustomName(Component name) { customName = name; }
    public Component getCustomName() { return customName; }
    /** The host names entities in its lines whether their name tag shows or not. */
    public void setCustomNameVisible(boolean visible) {}

    /** The custom name, else the type's id. */
    public Component getName() { return customName != null ? customName : Component.literal(type.id()); }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        double w = type.width() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public void setPos(double nx, double ny, double nz) { x = nx; y = ny; z = nz; }
    public void teleportTo(double nx, double ny, double nz) { setPos(nx, ny, nz); onGround = false; }

    /** Places and turns the entity; it falls from there if nothing holds it. */
    public void moveTo(double nx, double ny, double nz, float yaw, float pitch) {
        teleportTo(nx, ny, nz);
        yRot = yaw;
        xRot = pitch;
    }

    public double distanceToSqr(Entity e) { double dx = x - e.x, dy = y - e.y, dz = z - e.z; return dx * dx + dy * dy + dz * dz; }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    /** Removes the entity from its level. */
    public void discard() {
        if (removed) return;
        removed = true;
        level.removeEntity(this);
    }

    /** Plays a sound at this entity, heard by those near it. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_5594_(null, blockPosition(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** Moves by the delta movement, falls unless m_20068_ says otherwise, and stops on ground. */
    public void tick() {
        f_19797_++;
        Vec3 d = deltaMovement;
        if (d.x == 0 && d.y == 0 && d.z == 0 && (onGround || m_20068_())) return;
        double ny = y + d.y;
        BlockPos feet = BlockPos.containing(x + d.x, ny, z + d.z);
        onGround = false;
        if (d.y <= 0 && level.getBlockState(feet).getBlock().hasCollision()) {
            ny = feet.getY() + 1;
            onGround = true;
        } else if (d.y <= 0 && ny == Math.floor(ny) && level.getBlockState(feet.below()).getBlock().hasCollision()) {
            onGround = true;
        }
        setPos(x + d.x, ny, z + d.z);
        double drag = onGround ? 0.6 : 0.91;
        deltaMovement = new Vec3(d.x * drag, onGround || m_20068_() ? 0 : (d.y - 0.08) * 0.98, d.z * drag);
    }

    public boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel server && hurtServer(server, source, amount);
    }

    /** Plain entities take no damage. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /** Saves the entity to NBT: its place and whatever its own save data adds. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.m_128362_("UUID", uuid);
        tag.m_128359_("Pos", x + "," + y + "," + z);
        m_7380_(tag);
        return tag;
    }

    /** Loads what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        String[] p = tag.m_128461_("Pos").split(",");
        setPos(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]));
        m_7378_(tag);
    }

    /** The client's copy takes its entity's synced data, position and rotations. */
    public void syncFrom(Entity entity) {
        f_19804_.assignValues(entity.f_19804_);
        setPos(entity.x, entity.y, entity.z);
        yRot = entity.yRot;
        xRot = entity.xRot;
    }

    /** tickCount is kept in f_19797_. getUUID */ public UUID m_20148_() { return getUUID(); }
    /** getLookAngle */ public Vec3 m_20154_() { return getLookAngle(); }
    /** position */ public Vec3 m_20182_() { return position(); }
    /** blockPosition */ public BlockPos m_20183_() { return blockPosition(); }
    /** getX */ public double m_20185_() { return getX(); }
    /** getY */ public double m_20186_() { return getY(); }
    /** getZ */ public double m_20189_() { return getZ(); }
    /** getBoundingBox */ public AABB m_20191_() { return getBoundingBox(); }
    /** getBbHeight */ public float m_20206_() { return getBbHeight(); }
    /** setNoGravity */ public void m_20242_(boolean b) { noGravity = b; }
    /** isNoGravity */ public boolean m_20068_() { return noGravity; }
    /** distanceToSqr */ public double m_20280_(Entity e) { return distanceToSqr(e); }
    /** getEyePosition */ public Vec3 m_20299_(float partialTick) { return getEyePosition(); }
    /** discard */ public void m_146870_() { discard(); }
    /** setPos */ public void m_146884_(Vec3 v) { setPos(v.x, v.y, v.z); }
    /** getYRot */ public float m_146908_() { return getYRot(); }
    /** isRemoved */ public boolean m_213877_() { return isRemoved(); }
    /** damageSources */ public DamageSources m_269291_() { return damageSources(); }
    /** canBeCollidedWith */ public boolean m_5829_() { return false; }
    /** push */ public void m_5997_(double dx, double dy, double dz) { push(dx, dy, dz); }
    /** setPos */ public void m_6034_(double nx, double ny, double nz) { setPos(nx, ny, nz); }
    /** isPushable */ public boolean m_6094_() { return false; }
    /** hurt */ public boolean m_6469_(DamageSource source, float amount) { return hurt(source, amount); }
    /** isInvulnerableTo */ public boolean m_6673_(DamageSource source) { return false; }
    /** push: entities do not collide in the host. */ public void m_7334_(Entity e) {}
    /** canCollideWith */ public boolean m_7337_(Entity e) { return false; }
    /** readAdditionalSaveData */ protected void m_7378_(CompoundTag tag) {}
    /** addAdditionalSaveData */ protected void m_7380_(CompoundTag tag) {}
    /** moveTo */ public void m_7678_(double nx, double ny, double nz, float yaw, float pitch) { moveTo(nx, ny, nz, yaw, pitch); }
    /** getName */ public Component m_7755_() { return getName(); }
    /** defineSynchedData */ protected void m_8097_() {}
    /** tick */ public void m_8119_() { tick(); }
    /** level */ public Level m_9236_() { return level(); }
}
