/*
 * Tests the timed spawner that config mode drives. A type set to one minute appears for its player
 * about every 1200 ticks, sta_sys2 waits until its player is in a dark spot below Y 50, and a
 * player's elapsed count survives leaving and rejoining.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.entity.StalkerEntity;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class StalkerSpawnSchedulerTest extends TestHost {
    @Test
    void timedTypeSpawnsEveryNMinutesPerPlayer() {
        p = player();
        cmd(p, "stalker-config spawn sta_watch2 1");
        int t = tickUntil(1300, () -> !stalkers(p).isEmpty());
        StalkerEntity first = single(stalkers(p));
        assertEquals("sta_watch2", first.getStalkerType());
        int t2 = tickUntil(1300, () -> stalkers(p).stream().anyMatch(s -> s != first));
        // Both waits end between 1201 and 1240 ticks. One minute is 1200 ticks, and the second
        // wait starts at the first spawn, so the timer restarts there.
        assertTrue(t > 1200 && t <= 1240 && t2 > 1200 && t2 <= 1240, t + " " + t2);
    }

    @Test
    void sys2WaitsForADarkPocketBelowY50() {
        p = player();
        int x = (int) p.getX();
        cmd(p, "fill " + x + " 40 0 " + (x + 2) + " 41 2 air");
        cmd(p, "setblock " + x + " 41 0 torch");
        cmd(p, "time set night");
        cmd(p, "stalker-config spawn sta_sys2 1");
        // The timer expires while the player is still on the surface, so the spawn is held back
        // rather than dropped.
        tick(1260);
        tp(p, x + 1.5, 40, 1.5, 0);
        tick(40);
        int m = mark();
        // The torch keeps the pocket lit; only after it is removed does a spawn follow within 20
        // ticks.
        assertTrue(stalkers(p).isEmpty());
        cmd(p, "setblock " + x + " 41 0 air");
        tickUntil(20, () -> !since(m, "[entity+] stalker:stalker", x).isEmpty());
        assertEquals(1, since(m, "[sound] stalker:throw", x).stream().filter(l -> l.endsWith("volume 5.00 pitch 1.00")).count());
    }

    @Test
    void countsKeptAcrossLogoutAndLogin() {
        p = player();
        String name = p.getName().getString();
        cmd(p, "stalker-config spawn sta_watch2 1");
        tick(600);
        leave(p);
        tick(100);
        ServerPlayer back = join(name, 4);
        int t = tickUntil(700, () -> !stalkers(back).isEmpty());
        // 600 ticks passed before logout, so the spawn comes 601 to 640 ticks after rejoining. If
        // the 100 offline ticks counted, it would come near 500.
        assertTrue(t > 600 && t <= 640, "" + t);
    }
}
