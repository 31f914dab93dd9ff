// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/** A payload's bytes, over a Netty buffer; lengths go as VarInts. Too long a string or array fails. */
public class RegistryFriendlyByteBuf {
    /**
     * The game's buffer extends the Netty buffer and carries registry access; this stub only wraps
     * one, and its size failures throw IllegalStateException rather than the game's encoder and
     * decoder exceptions.
     */
    private final ByteBuf buf;

    public RegistryFriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public ByteBuf buffer() { return buf; }

    public void writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { buf.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        buf.writeByte(v);
    }

    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public void writeFloat(float f) { buf.writeFloat(f); }
    public float readFloat() { return buf.readFloat(); }

    public void writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        writeByteArray(s.getBytes(StandardCharsets.UTF_8));
    }

    public String readUtf(int maxLength) {
        String s = new String(readByteArray(maxLength * 3), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string is longer than the maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public void writeByteArray(byte[] bytes) { writeVarInt(bytes.length); buf.writeBytes(bytes); }

    public byte[] readByteArray(int maxLength) {
        int n = readVarInt();
        if (n > maxLength) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        byte[] bytes = new byte[n];
        buf.readBytes(bytes);
        return bytes;
    }
}
