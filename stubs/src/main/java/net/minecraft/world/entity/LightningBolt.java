// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;

/** A bolt: it thunders on its first tick and is gone after its second. It deals no damage here. */
public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); m_20242_(true); }

    @Override
    public void tick() {
        super.tick();
        if (f_19797_ == 1) playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 10000.0f, 0.8f);
        if (f_19797_ >= 2) discard();
    }
}
