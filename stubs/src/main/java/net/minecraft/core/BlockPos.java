// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

/** An immutable block position. SRG members delegate to the official ones. */
public class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }

    /** Every position in the box between the two corners, both included. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        List<BlockPos> all = new ArrayList<>();
        for (int i = Math.min(a.x, b.x); i <= Math.max(a.x, b.x); i++)
            for (int j = Math.min(a.y, b.y); j <= Math.max(a.y, b.y); j++)
                for (int k = Math.min(a.z, b.z); k <= Math.max(a.z, b.z); k++) all.add(new BlockPos(i, j, k));
        return all;
    }

    /** getX */ public int m_123341_() { return getX(); }
    /** getY */ public int m_123342_() { return getY(); }
    /** getZ */ public int m_123343_() { return getZ(); }
    /** offset */ public BlockPos m_7918_(int dx, int dy, int dz) { return offset(dx, dy, dz); }
    /** above */ public BlockPos m_7494_() { return above(); }
    /** below */ public BlockPos m_7495_() { return below(); }

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y * 31 + z) * 31 + x; }
    @Override public String toString() { return x + " " + y + " " + z; }
}
