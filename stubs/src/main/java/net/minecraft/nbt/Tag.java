// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.nbt;

/** One NBT value. */
public interface Tag {
}
