// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis. */
@FunctionalInterface
public interface Axis {
    /** YP: about +Y. */ Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    /** rotationDegrees */ default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
