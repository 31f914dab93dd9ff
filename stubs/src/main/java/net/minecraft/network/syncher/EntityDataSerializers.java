// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    /** INT */ public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>(Integer.class);
    /** STRING */ public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>(String.class);
    /** BOOLEAN */ public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>(Boolean.class);
}
