// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** An immutable vector. The SRG fields hold the same values as x, y and z. */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;
    /** x */ public final double f_82479_;
    /** y */ public final double f_82480_;
    /** z */ public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.f_82479_ = x; this.f_82480_ = y; this.f_82481_ = z;
    }

    public static Vec3 atCenterOf(BlockPos p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public double length() { return Math.sqrt(dot(this)); }
    public double distanceTo(Vec3 v) { return subtract(v).length(); }
    public Vec3 normalize() { double l = length(); return l < 1.0E-4 ? ZERO : scale(1 / l); }

    /** atCenterOf */ public static Vec3 m_82512_(BlockPos p) { return atCenterOf(p); }
    /** add */ public Vec3 m_82520_(double dx, double dy, double dz) { return add(dx, dy, dz); }
    /** add */ public Vec3 m_82549_(Vec3 v) { return add(v); }
    /** subtract */ public Vec3 m_82546_(Vec3 v) { return subtract(v); }
    /** scale */ public Vec3 m_82490_(double f) { return scale(f); }
    /** dot */ public double m_82526_(Vec3 v) { return dot(v); }
    /** length */ public double m_82553_() { return length(); }
    /** distanceTo */ public double m_82554_(Vec3 v) { return distanceTo(v); }
    /** normalize */ public Vec3 m_82541_() { return normalize(); }

    @Override public String toString() { return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", x, y, z); }
}
