// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.phys;

/** Where a ray met a block, or its end when it met none. */
public class BlockHitResult extends HitResult {
    private final Type type;

    public BlockHitResult(Type type, Vec3 location) { super(location); this.type = type; }

    @Override public Type getType() { return type; }
}
