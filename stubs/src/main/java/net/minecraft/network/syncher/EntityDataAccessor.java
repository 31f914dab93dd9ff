// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.network.syncher;

/** The key of one synced value. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
