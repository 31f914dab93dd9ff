/*
 * Checks command permissions, stalker removal, the safe whitelist commands, which players get
 * automatic spawns, the spawn cooldown and per-player cap, sanity recovery in light, and when dead
 * players are not re-hunted. Players join at operator level 4. Automatic spawns stay off until a
 * test sets spawn-chance to 1, and night has to be set explicitly because cleanup returns the
 * world to daytime.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class StalkerModTest extends TestHost {
    @Test void commandsNeedGamemasterPermission() {
        ServerPlayer p = join();
        // Lowers the player from level 4 to 1. Both commands then fail with 0 and the
        // unknown-command error, no stalker appears and difficulty stays EASY; level 2 is enough
        // to run them.
        server.getPlayerList().op(name(p), 1);
        int m = mark();
        assertEquals(0, run(p, "stalker spawn"));
        assertEquals(0, run(p, "ce config difficulty high"));
        assertTrue(saw(m, "[error -> " + name(p) + "] Unknown or incomplete command"));
        assertEquals(List.of(), stalkers(p));
        assertEquals(StalkerConfig.Difficulty.EASY, StalkerMod.config().difficulty());
        server.getPlayerList().op(name(p), 2);
        assertEquals(1, run(p, "stalker spawn"));
    }

    @Test void removeallCountsEveryStalkerSpawnedUnderEachRoot() {
        ServerPlayer p = join();
        // One stalker per root; removeall counts all three whichever root spawned them and reports
        // 3, then reports 0 on a second run.
        for (String root : List.of("horror", "customentity", "ce")) run(p, root + " spawn");
        int m = mark();
        assertEquals(3, run(p, "stalker removeall"));
        assertEquals(List.of(), stalkers(null));
        run(p, "horror removeall");
        assertTrue(saw(m, chat(p, "Removed 3 Stalker(s).")) && saw(m, chat(p, "Removed 0 Stalker(s).")));
    }

    @Test void safeWhitelistCommandsIgnoreCase() {
        ServerPlayer p = join();
        // BOB is a case-insensitive duplicate of Bob and is not added, and the list keeps the
        // first spelling. Removing bob then deletes Bob, leaving only Eve in the file.
        run(p, "stalker whitelist add Bob");
        run(p, "stalker whitelist add BOB");
        run(p, "stalker whitelist add Eve");
        int m = mark();
        run(p, "stalker whitelist list");
        run(p, "stalker whitelist remove bob");
        assertTrue(saw(m, chat(p, "Safe whitelist: Bob, Eve")));
        assertEquals("Eve", props(dir).getProperty("safe-whitelist"));
    }

    @Test void onlyEligiblePlayersGetAutoSpawns() {
        // The Q player is outside the player whitelist of P names, creative is in creative mode,
        // and safe is on the safe whitelist. So at night with chance 1, only ok gets a stalker.
        ServerPlayer ok = join(), creative = join(), safe = join(), stranger = join("Q");
        run(creative, "gamemode creative");
        run(ok, "stalker whitelist add " + name(safe));
        run(ok, "stalker config spawn-chance 1");
        run(ok, "time set night");
        tick(40);
        assertEquals(List.of(1, 0, 0, 0), List.of(stalkers(ok).size(), stalkers(creative).size(), stalkers(safe).size(), stalkers(stranger).size()));
        run(ok, "time set day");
        ServerPlayer day = join();
        tick(40);
        assertEquals(0, stalkers(day).size());
        // In daytime nothing spawns until day-spawn is on; ok stays at 1 because cleanup's cap is
        // one per player.
        run(ok, "stalker config day-spawn true");
        tick(40);
        assertEquals(List.of(1, 1, 0, 0, 0), List.of(stalkers(day).size(), stalkers(ok).size(), stalkers(creative).size(), stalkers(safe).size(), stalkers(stranger).size()));
    }

    @Test void cooldownThenMobCapLimitAutoSpawns() {
        ServerPlayer p = join();
        run(p, "stalker config spawn-chance 1");
        run(p, "stalker config max-mobs 2");
        run(p, "time set night");
        // After the first spawn, the second comes exactly 200 ticks later, and the cap of 2 then
        // holds for 400 ticks.
        for (int i = 0; i < 40 && stalkers(p).isEmpty(); i++) tick(1);
        tick(199);
        assertEquals(1, stalkers(p).size());
        tick(1);
        assertEquals(2, stalkers(p).size());
        tick(400);
        assertEquals(2, stalkers(p).size());
    }

    @Test void sanityRecoversInLightButNotNearAStalker() {
        ServerPlayer p = join(), safe = join();
        run(p, "gamemode creative");
        run(p, "stalker whitelist add " + name(safe));
        run(p, "stalker config spawn-interval 20");
        String nausea = "[effect] " + name(p) + " gets minecraft:nausea";
        int m = mark();
        // Waits for nausea from darkness, then places a torch 5 blocks away and lets 1200 ticks
        // pass before watching 4000 more ticks for new nausea.
        for (int i = 0; i < 2000 && !saw(m, nausea); i++) tick(20);
        run(p, "setblock ~5 ~ ~ torch");
        tick(1200);
        m = mark();
        tick(4000);
        assertFalse(saw(m, nausea));
        // saw from 0 scans the whole log: the safe-whitelisted player never received any effect.
        assertFalse(saw(0, "[effect] " + name(safe) + " "));
        // A nearby stalker brings nausea back even beside the torch.
        run(p, "stalker spawn");
        for (int i = 0; i < 1000 && !saw(m, nausea); i++) tick(20);
        assertTrue(saw(m, nausea));
    }

    @Test void noRehuntForSafePlayersOrBelowHigh() {
        ServerPlayer easy = join(), safe = join(), stranger = join("Q");
        // easy dies and respawns while difficulty is still EASY. Difficulty then becomes high for
        // safe, who is whitelisted, and the stranger outside the player whitelist. 200 ticks
        // exceeds the 100-tick delay seen in StalkerJobsTest, yet no stalker appears.
        kill(easy);
        tick(5);
        easy.respawn();
        run(safe, "stalker config difficulty high");
        run(safe, "stalker whitelist add " + name(safe));
        kill(safe);
        kill(stranger);
        tick(5);
        safe.respawn();
        stranger.respawn();
        tick(200);
        assertEquals(List.of(), stalkers(null));
    }
}
