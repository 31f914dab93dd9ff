/*
 * Drives /stalker-config through its help, per-type spawn timers, list, mode and reset
 * subcommands, and checks the text the player sees. Setting the first non-zero timer switches from
 * auto-spawn to config mode, and clearing the last one switches back. sta_sys2 timers carry a
 * cave-only note. Argument checks reject unknown types and minutes outside 0 to 60.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StalkerConfigCommandTest extends TestHost {
    @Test
    void helpThenTimerSetAndShown() {
        p = player();
        has(say(p, "stalker-config"), "/stalker-config spawn <type> <minutes> - Set timer", "/stalker-config reset - Reset to auto-spawn");
        has(say(p, "stalker-config spawn go_watch2 7"), "] Set spawn timer for go_watch2: every 7 minute(s)\n");
        // Leaving out the minutes reads the current timer instead of setting it.
        assertTrue(say(p, "stalker-config spawn go_watch2").endsWith("] Current setting for go_watch2: [Every 7 min]"));
    }

    @Test
    void modeSwitchNotesListAndReset() {
        p = player();
        // The first non-zero timer flips the mode, so the next timer set must not announce a
        // switch again.
        has(say(p, "stalker-config spawn sta_watch 3"), "SWITCHED TO CONFIG MODE");
        String sys2 = say(p, "stalker-config spawn sta_sys2 5");
        assertTrue(!sys2.contains("SWITCHED") && sys2.endsWith("(Will only spawn in caves below Y=50 with low light)"), sys2);
        String list = say(p, "stalker-config list");
        has(list, "CONFIG MODE", "[Every 3 min] sta_watch\n", "[Every 5 min] sta_sys2 (cave only)");
        // In config mode only types with timers are listed, so no go_watch line appears.
        assertFalse(list.contains("go_watch"));
        // Zeroing one of two timers disables it but keeps config mode, because sta_sys2 is still
        // set.
        String off = say(p, "stalker-config spawn sta_watch 0");
        assertTrue(off.endsWith("Disabled timer for: sta_watch") && !off.contains("SWITCHED"), off);
        has(say(p, "stalker-config mode"), "CONFIG MODE");
        // Clearing the last non-zero timer returns to auto-spawn, where every type is listed as
        // [AUTO].
        has(say(p, "stalker-config spawn sta_sys2 0"), "SWITCHED TO AUTO-SPAWN MODE");
        has(say(p, "stalker-config list"), "AUTO-SPAWN MODE", "[AUTO] window_go_stalker");
        cmd(p, "stalker-config spawn go_watch 1");
        has(say(p, "stalker-config reset"), "Reset all spawn timers to 0\n\n✓ SWITCHED TO AUTO-SPAWN MODE");
        // A second reset prints no mode switch because the mode is already auto-spawn.
        assertTrue(say(p, "stalker-config reset").endsWith("Reset all spawn timers to 0"));
    }

    @Test
    void unknownTypeAndMinutesOutside0To60AreRejected() {
        p = player();
        String e = "[error -> " + p.getName().getString() + "] ";
        int m = mark();
        assertEquals(0, cmd(p, "stalker-config spawn ghost 5"));
        assertEquals(0, cmd(p, "stalker-config spawn ghost"));
        assertEquals(e + "Unknown stalker type: ghost\n" + e + "Unknown stalker type: ghost", out(m, p));
        // The range messages come from the integer argument's bounds of 0 and 60, so 60 itself is
        // accepted at the end.
        assertEquals(e + "Integer must not be more than 60, found 61", say(p, "stalker-config spawn sta_watch 61"));
        assertEquals(e + "Integer must not be less than 0, found -1", say(p, "stalker-config spawn sta_watch -1"));
        String list = say(p, "stalker-config list");
        // Rejected input changes nothing: the mode is still auto-spawn and there is no ghost
        // entry.
        assertTrue(list.contains("AUTO-SPAWN MODE") && !list.contains("ghost"), list);
        assertEquals(1, cmd(p, "stalker-config spawn sta_watch 60"));
    }
}
