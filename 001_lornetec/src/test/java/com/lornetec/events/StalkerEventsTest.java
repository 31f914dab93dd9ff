package com.lornetec.events;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.TestHost;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;

class StalkerEventsTest extends TestHost {
    /** A closed air pocket at y 40-41 under x..x+2, 0..2 with the crowd in it; a timer keeps auto-spawn off. */
    List<ServerPlayer> pocket(int n, int x, String light) {
        List<ServerPlayer> c = crowd(n, x + 1.5, 40, 1.5);
        cmd(c.get(0), "fill " + x + " 40 0 " + (x + 2) + " 41 2 air");
        cmd(c.get(0), "setblock " + x + " 41 0 " + light);
        cmd(c.get(0), "stalker-config spawn window_stalker 60");
        return c;
    }

    @Test
    void paperNotesAnywhereAndDiggingSoundsInDarkCaves() {
        // A paper rolls 1/6000 a second: 2000 players x 63 rolls miss with p < 1e-9; digs (1/4000 a tick) sooner.
        int open = spot(), cave = spot(), m = mark();
        crowd(2000, open + .5, 64, .5);
        pocket(100, cave, "air");
        tickUntil(1260, () -> !near(ItemEntity.class, open).isEmpty() && !since(m, "[sound] minecraft:block.", cave).isEmpty());
        assertFalse(near(ItemEntity.class, open).get(0).getItem().getHoverName().getString().isBlank());
    }

    @Test
    void noDiggingSoundsOnTheSurfaceAtNightOrInALitCave() {
        // 100 players x 850 ticks each: with the rule broken a dig would come with p > 1 - 1e-9.
        int surface = spot(), lit = spot(), m = mark();
        crowd(100, surface + .5, 64, .5);
        cmd(pocket(100, lit, "torch").get(0), "time set night");
        tick(850);
        assertEquals(List.of(), since(m, "[sound] minecraft:block.", surface));
        assertEquals(List.of(), since(m, "[sound] minecraft:block.", lit));
    }
}
