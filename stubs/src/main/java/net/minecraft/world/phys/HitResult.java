// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.phys;

public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }

    public abstract Type getType();

    /** getType */ public Type m_6662_() { return getType(); }
    /** getLocation */ public Vec3 m_82450_() { return location; }

    public enum Type { MISS, BLOCK }
}
