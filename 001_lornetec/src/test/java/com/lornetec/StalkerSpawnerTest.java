/*
 * Covers the per-player cap on /stalker spawns and the window types. A player may have three
 * stalkers at once, and other players are counted separately. A slot frees only after the lifespan
 * plus 40 ticks. Window types need a glass block to stand behind.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.entity.StalkerEntity;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class StalkerSpawnerTest extends TestHost {
    @Test
    void threePerPlayerUntilLifespanPlus40TicksPass() {
        p = player();
        ServerPlayer q = player();
        for (int i = 0; i < 3; i++) assertEquals(1, cmd(p, "stalker sta_watch"));
        assertTrue(say(p, "stalker sta_watch").endsWith("Failed to spawn: sta_watch"));
        assertEquals(3, stalkers(p).size());
        assertEquals(1, cmd(q, "stalker sta_watch"));
        // A sta_watch is removed 300 ticks after spawning (it hides at 280 and is gone 20 ticks
        // later). Its slot frees 40 ticks after that: still blocked at 339, free at 340.
        tick(339);
        assertEquals(0, cmd(p, "stalker sta_watch"));
        tick(1);
        assertEquals(1, cmd(p, "stalker sta_watch"));
    }

    @Test
    void windowTypesSpawnBehindGlassOnly() {
        p = player();
        int x = (int) p.getX(), m = mark();
        assertEquals(0, cmd(p, "stalker window_stalker"));
        assertTrue(out(m, p).endsWith("Failed to spawn: window_stalker"));
        assertTrue(stalkers(p).isEmpty());
        // Glass three blocks east at head height. The stalker then stands more than four but less
        // than six blocks east of x, on block-centre z 0.5.
        cmd(p, "setblock " + (x + 3) + " 65 0 glass");
        m = mark();
        assertEquals(1, cmd(p, "stalker window_stalker"));
        StalkerEntity s = single(stalkers(p));
        assertEquals("window_stalker", s.getStalkerType());
        assertEquals(1200, s.getMaxLifespan());
        assertTrue(s.getX() > x + 4 && s.getX() < x + 6 && s.getY() == 64 && s.getZ() == 0.5, s.position().toString());
        assertEquals(1, since(m, "[sound] stalker:knockonwindow at " + s.blockPosition() + " (ambient) volume 5.00 pitch 1.00", x).size());
    }
}
