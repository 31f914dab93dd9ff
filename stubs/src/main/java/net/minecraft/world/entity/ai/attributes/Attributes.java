// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}

    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2.0);
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32.0);
    /** MAX_HEALTH */ public static final Attribute f_22276_ = MAX_HEALTH;
    /** KNOCKBACK_RESISTANCE */ public static final Attribute f_22278_ = new Attribute("knockback_resistance", 0.0);
    /** MOVEMENT_SPEED */ public static final Attribute f_22279_ = MOVEMENT_SPEED;
    /** ATTACK_DAMAGE */ public static final Attribute f_22281_ = ATTACK_DAMAGE;
}
