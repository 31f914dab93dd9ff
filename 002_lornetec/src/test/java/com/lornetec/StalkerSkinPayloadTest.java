/*
 * Checks the skin payload's size limits, both in its stream codec and when the skin config command
 * sends a file to a player.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class StalkerSkinPayloadTest extends TestHost {
    static RegistryFriendlyByteBuf encode(StalkerSkinPayload p) {
        RegistryFriendlyByteBuf b = new RegistryFriendlyByteBuf(Unpooled.buffer());
        StalkerSkinPayload.CODEC.encode(b, p);
        return b;
    }

    /**
     * The 2,000,000-byte array ends in 9, so a truncated copy would fail the comparison. 2,000,001
     * bytes encode but fail on decode, while a 129-character name already fails on encode.
     */
    @Test void codecRoundTripsUpTo2MillionBytesAnd128Characters() {
        byte[] png = new byte[2_000_000];
        png[1_999_999] = 9;
        StalkerSkinPayload back = StalkerSkinPayload.CODEC.decode(encode(new StalkerSkinPayload("s".repeat(128), png)));
        assertEquals("s".repeat(128), back.fileName());
        assertArrayEquals(png, back.png());
        RegistryFriendlyByteBuf big = encode(new StalkerSkinPayload("s.png", new byte[2_000_001]));
        assertThrows(IllegalStateException.class, () -> StalkerSkinPayload.CODEC.decode(big));
        assertThrows(IllegalStateException.class, () -> encode(new StalkerSkinPayload("s".repeat(129), png)));
    }

    @Test void skinChangeSendsTheFileOnlyUpTo2MillionBytes() throws Exception {
        ServerPlayer p = join();
        var skins = StalkerMod.config().skinDirectory();
        Files.write(skins.resolve("max.png"), new byte[2_000_000]);
        Files.write(skins.resolve("big.png"), new byte[2_000_001]);
        // Each command sends one payload, and the last two received are compared: the file at the
        // limit goes out whole, and the larger one goes out with its name and no bytes.
        run(p, "stalker config skin max.png");
        run(p, "stalker config skin big.png");
        List<?> got = p.connection.received();
        StalkerSkinPayload max = (StalkerSkinPayload) got.get(got.size() - 2), big = (StalkerSkinPayload) got.get(got.size() - 1);
        assertEquals(List.of("max.png", 2_000_000, "big.png", 0), List.of(max.fileName(), max.png().length, big.fileName(), big.png().length));
        // Deleting the files leaves the shared skins folder as other tests expect.
        Files.delete(skins.resolve("max.png"));
        Files.delete(skins.resolve("big.png"));
    }
}
