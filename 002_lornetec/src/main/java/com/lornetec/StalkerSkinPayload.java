/*
 * Carries a skin file name and its raw image bytes from server to client under the stalker:skin
 * id. The codec writes the name, capped at 128 characters, and then the length-prefixed byte
 * array. Decoding fails on arrays above 2,000,000 bytes, the same limit the server checks before
 * reading the file.
 */
package com.lornetec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record StalkerSkinPayload(String fileName, byte[] png) implements CustomPacketPayload {
   public static final CustomPacketPayload.Type<StalkerSkinPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("stalker","skin"));
   public static final StreamCodec<RegistryFriendlyByteBuf, StalkerSkinPayload> CODEC = new StreamCodec<>() {
      @Override public StalkerSkinPayload decode(RegistryFriendlyByteBuf buf){return new StalkerSkinPayload(buf.readUtf(128),buf.readByteArray(2_000_000));}
      @Override public void encode(RegistryFriendlyByteBuf buf, StalkerSkinPayload p){buf.writeUtf(p.fileName,128);buf.writeByteArray(p.png);}
   };
   @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type(){return TYPE;}
}
