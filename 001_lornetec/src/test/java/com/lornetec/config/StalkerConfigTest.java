/*
 * Tests auto-spawn with crowds of 500 players, so rare per-second rolls become near-certain. A
 * crowd at night under open sky must get a stalker of one of five types. A roofed crowd, and a
 * crowd that has just attempted a spawn, must get none within 1100 ticks.
 */
package com.lornetec.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.TestHost;
import com.lornetec.entity.StalkerEntity;
import java.util.List;
import java.util.Set;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class StalkerConfigTest extends TestHost {
    // At night under open sky, without glass, a roll spawns with p = 1/4000 + 1/4500 + 1/6000 + 1/7000;
    // 500 players x 55 rolls (1100 ticks) miss with probability (1 - p)^27500 < 1e-9.
    static final int PLAYERS = 500, TICKS = 1100;

    @Test
    void autoSpawnRollsOnceASecondByTheConditions() {
        int x = spot();
        // Time of day is world-wide, so setting night once covers the whole crowd.
        cmd(crowd(PLAYERS, x + .5, 64, .5).get(0), "time set night");
        tickUntil(TICKS, () -> !near(StalkerEntity.class, x).isEmpty());
        for (StalkerEntity s : near(StalkerEntity.class, x))
            assertTrue(Set.of("sta_watch", "sta_watch2", "go_watch", "go_watch2", "go_watch3").contains(s.getStalkerType()), s.getStalkerType());
    }

    @Test
    void noAutoSpawnUnderARoofOrWithin1200TicksOfASpawnAttempt() {
        int roofed = spot(), cooled = spot(), m = mark();
        List<ServerPlayer> r = crowd(PLAYERS, roofed + .5, 64, .5);
        cmd(r.get(0), "setblock " + roofed + " 66 0 stone");
        // Each failed window_stalker attempt (there is no glass) still starts the 1200-tick wait,
        // which outlasts the 1100 ticks ticked below.
        for (ServerPlayer p : crowd(PLAYERS, cooled + .5, 64, .5)) assertEquals(0, cmd(p, "stalker window_stalker"));
        cmd(r.get(0), "time set night");
        tick(TICKS);
        assertEquals(List.of(), since(m, "[entity+] stalker", roofed));
        assertEquals(List.of(), since(m, "[entity+] stalker", cooled));
    }
}
