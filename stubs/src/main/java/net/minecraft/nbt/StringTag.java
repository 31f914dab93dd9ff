// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    /** valueOf */ public static StringTag m_129297_(String value) { return new StringTag(value); }

    @Override public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
