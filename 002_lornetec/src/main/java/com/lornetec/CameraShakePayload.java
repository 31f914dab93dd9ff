/*
 * Carries a camera-shake request as a custom network payload holding a tick-free integer duration
 * and a float intensity, registered under the stalker:camera_shake identifier.
 */
package com.lornetec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CameraShakePayload(int duration, float intensity) implements CustomPacketPayload {
    public static final Type<CameraShakePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("stalker", "camera_shake"));
    /**
     * Encodes duration as a variable-length int, then intensity as a float, and decodes in the
     * same order into the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CameraShakePayload> CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, CameraShakePayload::duration, ByteBufCodecs.FLOAT, CameraShakePayload::intensity, CameraShakePayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
