// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.nbt;

record IntTag(int value) implements Tag {
    @Override public String toString() { return Integer.toString(value); }
}
