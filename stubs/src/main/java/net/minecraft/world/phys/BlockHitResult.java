// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Where a ray met a block, or its end when it met none. */
public class BlockHitResult extends HitResult {
    private final Type type;
    private final BlockPos pos;

    public BlockHitResult(Type type, Vec3 location, BlockPos pos) { super(location); this.type = type; this.pos = pos; }

    @Override public Type getType() { return type; }
    public BlockPos getBlockPos() { return pos; }
}
