// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.world.effect;

public record MobEffect(String id) {
}
