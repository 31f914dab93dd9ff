// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.item;

public record Item(String id) {
    @Override public String toString() { return "minecraft:" + id; }
}
