// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A zombie hunts its target: each tick it walks straight at it at its movement speed, and hits
 * it for its attack damage when within 2 blocks, once a second. After its path is stopped it
 * walks again at its next path recalculation, every 4 ticks.
 */
public class Zombie extends PathfinderMob {
    private int attackCooldown;

    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    @Override
    public void tick() {
        super.tick();
        LivingEntity t = getTarget();
        if (t == null || t.isDeadOrDying() || t.isRemoved() || isRemoved()) return;
        lookAt(t, 30.0f, 30.0f);
        if (attackCooldown > 0) attackCooldown--;
        if (distanceTo(t) <= 2.0 && attackCooldown == 0) {
            attackCooldown = 20;
            t.m_6469_(damageSources().mobAttack(this), (float) getAttribute(Attributes.ATTACK_DAMAGE).getValue());
        }
        if (getNavigation().isStopped()) {
            if (f_19797_ % 4 != 0) return;
            getNavigation().resume();
        }
        Vec3 to = new Vec3(t.getX() - getX(), 0, t.getZ() - getZ());
        if (to.length() > 1.5) {
            Vec3 step = to.normalize().scale(getAttribute(Attributes.MOVEMENT_SPEED).getValue());
            setDeltaMovement(step.x, getDeltaMovement().y, step.z);
        }
    }
}
