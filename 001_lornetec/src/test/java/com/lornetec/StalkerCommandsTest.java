/*
 * Checks the /stalker command: it spawns a named type beside a fresh player, and its listing and
 * tab completion appear only once the player has permission level 2. Both tests run through
 * TestHost and read the server's output lines added after a mark.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.entity.StalkerEntity;
import java.util.List;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StalkerCommandsTest extends TestHost {
    /**
     * The expected order of both the listing's lines and the completions, compared exactly, so any
     * added or reordered type must be reflected here.
     */
    static final List<String> TYPES = List.of("sta_watch", "sta_watch2", "sta_sys2", "window_stalker", "go_watch", "go_watch2", "go_watch3", "window_go_stalker");

    @Test
    void stalkerTypeSpawnsNearThePlayerWithSoundAndLifespan() {
        int m = mark();
        StalkerEntity s = spawn("go_watch", 0);
        assertEquals("go_watch", s.getStalkerType());
        assertEquals(2400, s.getMaxLifespan());
        assertEquals(64, s.getY());
        double d = s.distanceTo(p);
        // The bounds reject a stalker placed right beside the player or more than about 61 blocks
        // away.
        assertTrue(d > 8.5 && d < 61.5, "distance " + d);
        Vec3 toPlayer = p.position().subtract(s.position()).normalize();
        // Two unit vectors with a dot product of 1, within 1e-3, mean the stalker faces the player
        // exactly.
        assertEquals(1, s.getLookAngle().dot(toPlayer), 1e-3);
        assertEquals(1, since(m, "[sound] stalker:go_throw at " + s.blockPosition() + " (ambient) volume 5.00", p.getX()).size());
        assertTrue(out(m, p).endsWith("0.0 0.0\n[chat -> " + p.getName().getString() + "] Spawned stalker: go_watch"));
    }

    @Test
    void listingAndSuggestionsNeedPermissionLevel2() {
        // At level 1 all four commands return 0 and print the generic unknown-command message, so
        // they stay hidden rather than being refused.
        p = join(name(), 1);
        int m = mark();
        for (String c : List.of("stalker", "stalker sta_watch", "stalker-event paper", "stalker-config reset")) assertEquals(0, cmd(p, c));
        assertEquals(4, out(m, p).lines().filter(l -> l.endsWith("] Unknown or incomplete command")).count());
        assertEquals(List.of(), suggest(p, "stalker"));
        server().getPlayerList().op(p.getName().getString(), 2);
        String list = say(p, "stalker");
        // Skips the header line; each later line's second space-separated token is a type name.
        assertEquals(TYPES, list.lines().skip(1).map(l -> l.split(" ")[1]).toList());
        assertEquals(TYPES, suggest(p, "stalker "));
    }
}
