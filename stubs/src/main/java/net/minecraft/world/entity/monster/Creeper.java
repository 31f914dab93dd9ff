// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A creeper walks straight at its target; within 3 blocks it swells, and after 30 ticks it
 * explodes: it is gone, the blocks within 3 of it break and living things within 6 are hurt.
 * One with no AI stands still and never explodes.
 */
public class Creeper extends PathfinderMob {
    private int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        super.tick();
        LivingEntity t = getTarget();
        if (isNoAi() || t == null || t.isRemoved() || isRemoved()) return;
        Vec3 to = new Vec3(t.getX() - getX(), 0, t.getZ() - getZ());
        if (to.length() > 3) {
            swell = 0;
            Vec3 step = to.normalize().scale(0.25);
            setDeltaMovement(step.x, getDeltaMovement().y, step.z);
        } else if (++swell >= 30) {
            discard();
            BlockPos c = blockPosition();
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-3, -3, -3), c.offset(3, 3, 3))) level().m_46961_(p, false);
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(6), e -> true)) e.hurt(new DamageSource("explosion", this), 4 * (6 - distanceTo(e)));
        }
    }
}
