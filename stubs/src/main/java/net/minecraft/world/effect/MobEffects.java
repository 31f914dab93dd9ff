// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.world.effect;

public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect NAUSEA = new MobEffect("minecraft:nausea");
    public static final MobEffect BLINDNESS = new MobEffect("minecraft:blindness");
    public static final MobEffect SLOWNESS = new MobEffect("minecraft:slowness");
}
