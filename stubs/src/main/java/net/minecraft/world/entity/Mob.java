// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A living entity with a target, a path and equipment. */
public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createMobAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.FOLLOW_RANGE, 16.0);
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity t) { target = t; }
    public PathNavigation getNavigation() { return navigation; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.get(slot); }
    /** The host never despawns mobs by distance, so this has nothing to change. */
    public void setPersistenceRequired() {}
    /** The host has no items lying about for mobs to pick up. */
    public void setCanPickUpLoot(boolean canPickUp) {}

    /** Turns yaw and pitch toward the entity's eyes, each by at most the given degrees. */
    public void lookAt(Entity e, float maxYaw, float maxPitch) {
        double dx = e.getX() - getX(), dz = e.getZ() - getZ();
        double dy = e.getEyePosition().y - getEyePosition().y;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        setXRot(getXRot() + Math.max(-maxPitch, Math.min(maxPitch, pitch - getXRot())));
        float turn = ((yaw - getYRot()) % 360 + 540) % 360 - 180;
        setYRot(getYRot() + Math.max(-maxYaw, Math.min(maxYaw, turn)));
    }

    @Override
    protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); if (noAi) tag.m_128379_("NoAI", true); }

    @Override
    protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); noAi = tag.m_128471_("NoAI"); }

    /** lookAt */ public void m_21391_(Entity e, float maxYaw, float maxPitch) { lookAt(e, maxYaw, maxPitch); }
    /** createMobAttributes */ public static AttributeSupplier.Builder m_21552_() { return createMobAttributes(); }
}
