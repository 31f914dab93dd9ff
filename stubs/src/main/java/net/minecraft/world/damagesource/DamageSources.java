// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** A level's damage sources; those without an entity are one shared instance each. */
public class DamageSources {
    private final DamageSource fellOutOfWorld = new DamageSource("outOfWorld", null);
    private final DamageSource lightningBolt = new DamageSource("lightningBolt", null);

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
    public DamageSource fellOutOfWorld() { return fellOutOfWorld; }
    public DamageSource lightningBolt() { return lightningBolt; }

    /** mobAttack */ public DamageSource m_269333_(LivingEntity mob) { return mobAttack(mob); }
    /** fellOutOfWorld */ public DamageSource m_269341_() { return fellOutOfWorld(); }
}
