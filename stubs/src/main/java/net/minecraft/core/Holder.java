// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.core;

/** A reference to a registered value. */
public record Holder<T>(T value) {
}
