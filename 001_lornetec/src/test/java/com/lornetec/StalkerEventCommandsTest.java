/*
 * Exercises /stalker-event. paper drops an item near the player with a quiet pickup sound, and
 * digging schedules a run of block hit and break sounds over later ticks. Any other name prints
 * usage help or an error. Sounds and messages are read back from the host output after a mark.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class StalkerEventCommandsTest extends TestHost {
    @Test
    void paperNoteDroppedNearbyWithQuietSound() {
        p = player();
        int m = mark();
        assertEquals(1, cmd(p, "stalker-event paper"));
        ItemEntity paper = single(near(ItemEntity.class, p.getX()));
        assertSame(Items.f_42516_, paper.getItem().getItem());
        assertFalse(paper.getItem().getHoverName().getString().isBlank());
        // The dropped item must not despawn, and it lands between 2.2 and 7.9 blocks from the
        // player.
        assertTrue(paper.hasUnlimitedLifetime());
        assertTrue(paper.distanceTo(p) > 2.2 && paper.distanceTo(p) < 7.9, "" + paper.distanceTo(p));
        assertTrue(single(since(m, "[sound]", p.getX())).matches("\\[sound] minecraft:entity.item.pickup at .* \\(ambient\\) volume 0.30 pitch 0.50"));
        assertTrue(out(m, p).endsWith("Triggered event: Paper with message"));
    }

    @Test
    void diggingPlays25To40BlocksOfHitsAndBreaks() {
        p = player();
        int m = mark();
        assertEquals(1, cmd(p, "stalker-event digging"));
        // After 4 ticks exactly one block sound has played, so the sequence is spread over ticks
        // rather than played at once.
        tick(4);
        assertEquals(1, since(m, "[sound] minecraft:block.", p.getX()).size());
        tick(2096);
        int hits = 0, breaks = 0;
        // Walks the sounds in order: every break must follow 3 to 5 hits, and the hit counter
        // restarts at each break.
        for (String s : since(m, "[sound] minecraft:block.", p.getX()))
            if (s.contains(".hit at ")) hits++;
            else {
                assertTrue(s.contains(".break at ") && hits >= 3 && hits <= 5, hits + " hits, then " + s);
                hits = 0;
                breaks++;
            }
        // No hits may be left over, so the last sound within 4 + 2096 = 2100 ticks is a break.
        assertEquals(0, hits);
        assertTrue(breaks >= 25 && breaks <= 40, breaks + " breaks");
    }

    @Test
    void usageAndUnknownEvent() {
        p = player();
        has(say(p, "stalker-event"), "Usage: /stalker-event <event>", "• paper", "• digging");
        int m = mark();
        assertEquals(0, cmd(p, "stalker-event thunder"));
        assertTrue(out(m, p).endsWith("Unknown event! Available: paper, digging"));
        // Only one bracketed line appears near the player, so an unknown event plays nothing.
        assertEquals(1, since(m, "[", p.getX()).size());
    }
}
