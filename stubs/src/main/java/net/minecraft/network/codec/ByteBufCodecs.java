// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /**
     * The game's VAR_INT accepts any ByteBuf; this one only a RegistryFriendlyByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override public Integer decode(RegistryFriendlyByteBuf buf) { return buf.readVarInt(); }
        @Override public void encode(RegistryFriendlyByteBuf buf, Integer v) { buf.writeVarInt(v); }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override public Float decode(RegistryFriendlyByteBuf buf) { return buf.readFloat(); }
        @Override public void encode(RegistryFriendlyByteBuf buf, Float v) { buf.writeFloat(v); }
    };
}
