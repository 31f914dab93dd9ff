// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** The one state of a block. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public boolean is(Block b) { return block == b; }
    public Block getBlock() { return block; }
    public boolean isAir() { return block.isAir(); }

    /** is */ public boolean m_60713_(Block b) { return is(b); }
    /** getBlock */ public Block m_60734_() { return getBlock(); }
    /** isAir */ public boolean m_60795_() { return isAir(); }
    /** isSolidRender */ public boolean m_60804_(Level level, BlockPos pos) { return block.isOpaque(); }
    /** isCollisionShapeFullBlock */ public boolean m_60838_(Level level, BlockPos pos) { return block.hasFullCollision(); }

    @Override public String toString() { return block.toString(); }
}
