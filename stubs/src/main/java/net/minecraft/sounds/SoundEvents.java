// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    private SoundEvents() {}

    /**
     * Unlike the game's, these events are plain records and are not registered in any sound
     * registry.
     */
    private static SoundEvent of(String path) { return new SoundEvent("minecraft:" + path); }

    /** GRAVEL_BREAK */ public static final SoundEvent f_11993_ = of("block.gravel.break");
    /** GRAVEL_HIT */ public static final SoundEvent f_11995_ = of("block.gravel.hit");
    /** ITEM_PICKUP */ public static final SoundEvent f_12019_ = of("entity.item.pickup");
    /** SAND_BREAK */ public static final SoundEvent f_12331_ = of("block.sand.break");
    /** SAND_HIT */ public static final SoundEvent f_12333_ = of("block.sand.hit");
    /** STONE_BREAK */ public static final SoundEvent f_12442_ = of("block.stone.break");
    /** STONE_HIT */ public static final SoundEvent f_12446_ = of("block.stone.hit");
    /** DEEPSLATE_HIT */ public static final SoundEvent f_144110_ = of("block.deepslate.hit");
    public static final SoundEvent WARDEN_HEARTBEAT = of("entity.warden.heartbeat");
    public static final Holder<SoundEvent> AMBIENT_CAVE = new Holder<>(of("ambient.cave"));
    public static final SoundEvent WITCH_CELEBRATE = of("entity.witch.celebrate");
    public static final SoundEvent WARDEN_SONIC_BOOM = of("entity.warden.sonic_boom");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("entity.lightning_bolt.thunder");
    public static final SoundEvent CHAIN_PLACE = of("block.chain.place");
}
