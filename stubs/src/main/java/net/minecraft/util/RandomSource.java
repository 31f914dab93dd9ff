// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.util;

import java.util.Random;

/** The level's random source; the host may seed it so that runs repeat. */
public class RandomSource {
    private final Random random;

    public RandomSource(long seed) { this.random = new Random(seed); }

    /** nextDouble */ public double m_188500_() { return random.nextDouble(); }
    /** nextFloat */ public float m_188501_() { return random.nextFloat(); }
    /** nextInt */ public int m_188503_(int bound) { return random.nextInt(bound); }
}
