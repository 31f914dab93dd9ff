// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.nbt;

/** Booleans are stored as bytes, 1 or 0. */
record ByteTag(byte value) implements Tag {
    @Override public String toString() { return value + "b"; }
}
