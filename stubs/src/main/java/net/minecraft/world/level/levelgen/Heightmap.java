// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.level.levelgen;

/** Both kinds give the height above the topmost block with collision (the host has no leaves). */
public final class Heightmap {
    private Heightmap() {}

    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
