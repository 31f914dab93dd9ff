/*
 * Encodes a CameraShakePayload into a fresh buffer, compares the bytes with a fixed hex string,
 * then decodes the same buffer and expects an equal payload.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

class CameraShakePayloadTest {
    @Test void codecWritesVarIntDurationThenFloatIntensity() {
        RegistryFriendlyByteBuf b = new RegistryFriendlyByteBuf(Unpooled.buffer());
        CameraShakePayload.CODEC.encode(b, new CameraShakePayload(300, 2.5f));
        assertEquals("ac0240200000", ByteBufUtil.hexDump(b.buffer()));
        // Decoding reads from the start of the buffer that encode has just filled.
        assertEquals(new CameraShakePayload(300, 2.5f), CameraShakePayload.CODEC.decode(b));
    }
}
