// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER
}
