// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.network.syncher;

/** The value type of a synced value. */
public record EntityDataSerializer<T>(Class<T> type) {
}
