// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.nbt;

import java.util.Arrays;

/** UUIDs are stored as four ints. */
record IntArrayTag(int[] value) implements Tag {
    @Override public String toString() { return "[I;" + Arrays.toString(value).replaceAll("[\\[\\] ]", "") + "]"; }
}
