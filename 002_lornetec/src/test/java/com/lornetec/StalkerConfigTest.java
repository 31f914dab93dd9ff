/*
 * Tests StalkerConfig loading from config/stalker.properties under a temporary directory, and its
 * setters through the stalker config command. Numbers that don't parse keep their defaults, and
 * low ones are raised to minimums. Lists are trimmed and empty entries dropped; only "true", in
 * any case, turns a boolean on; an unknown difficulty falls back to EASY. Saving writes back
 * exactly the values read, and the command setters fall back on bad input.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import com.lornetec.StalkerConfig.Difficulty;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class StalkerConfigTest extends TestHost {
    static StalkerConfig file(String text) throws Exception {
        Path d = tmp();
        // Creates the config folder, then writes the whole file before load reads it.
        Files.writeString(Files.createDirectories(d.resolve("config")).resolve("stalker.properties"), text);
        return StalkerConfig.load(d);
    }

    @Test void unparseableNumbersKeepDefaultsAndLowValuesClampUp() throws Exception {
        StalkerConfig c = file("damage=abc\nmax-mobs-per-player=2.5\nstalk-speed=0\nspawn-check-interval=-5\nescape-radius=1");
        // "abc" keeps damage at 6.0, and 2.5 is not an integer, so max mobs stays 1. The values 0,
        // -5 and 1 are raised to 0.01, 20 and 8.0.
        assertEquals(List.of(6.0, 1, 0.01, 20, 8.0), List.of(c.damage(), c.maxMobsPerPlayer(), c.stalkSpeed(), c.spawnCheckInterval(), c.escapeRadius()));
    }

    @Test void listsBooleansTextAndDifficultyNames() throws Exception {
        StalkerConfig c = file("safe-whitelist= Bob ,,bob, \nenabled-worlds= , \naudio-enabled=yes\nlightning-enabled=TRUE\nstalker-name=\ndifficulty=nightmare");
        // Entries are trimmed and empty ones dropped; "Bob" and "bob" both stay, so loading does
        // not merge names that differ by case.
        assertEquals(List.of("Bob", "bob"), c.safeWhitelist());
        assertEquals(List.of(), c.enabledWorlds());
        // "yes" does not count as true, but "TRUE" does.
        assertFalse(c.audio());
        assertTrue(c.lightning());
        assertEquals("", c.stalkerName());
        // "nightmare" is not a known name, so the result is EASY; "High" matches regardless of
        // case.
        assertEquals(Difficulty.EASY, c.difficulty());
        assertEquals(Difficulty.HIGH, file("difficulty=High").difficulty());
    }

    /** Every key gets a value other than its default; a save must write back exactly what was read. */
    @Test void everySettingSurvivesSaveAndLoad() throws Exception {
        Path d = tmp();
        StalkerConfig.load(d);
        Properties p = props(d);
        // Changes each default according to its shape: difficulty becomes high, booleans flip,
        // integers gain 1, decimals halve and other text gets an x appended. For example, damage
        // 6.0 becomes 3.0, and an empty whitelist becomes "x".
        p.replaceAll((k, o) -> {
            String v = (String) o;
            return k.equals("difficulty") ? "high" : v.matches("true|false") ? "" + !Boolean.parseBoolean(v) : v.matches("\\d+") ? "" + (Integer.parseInt(v) + 1) : v.matches("[\\d.]+") ? "" + Double.parseDouble(v) / 2 : v + "x";
        });
        try (Writer w = Files.newBufferedWriter(d.resolve("config/stalker.properties"))) { p.store(w, null); }
        StalkerConfig c = StalkerConfig.load(d);
        assertEquals(Difficulty.HIGH, c.difficulty());
        // Setting auto-spawn to its current value forces a save without a real change, so the file
        // must equal what was stored.
        c.setAutoSpawn(c.autoSpawn());
        assertEquals(p, props(d));
        // Outer spaces are trimmed and the newline removed: " Night\nWalker " is saved as
        // NightWalker.
        c.setStalkerName(" Night\nWalker ");
        c.addSafePlayer("ANN");
        // The second add differs only by case and is ignored, unlike the load, which kept both.
        c.addSafePlayer("ann");
        assertEquals(List.of("x", "ANN"), StalkerConfig.load(d).safeWhitelist());
        assertEquals("NightWalker", StalkerConfig.load(d).stalkerName());
    }

    @Test void commandSettersFallBackOnBadInput() {
        ServerPlayer p = join();
        StalkerConfig c = StalkerMod.config();
        run(p, "stalker config name-color \"#00ff00\"");
        assertEquals("#00ff00", c.nameColor());
        run(p, "stalker config name-color red");
        // "red" is not accepted, and the colour goes to #B026FF rather than staying #00ff00.
        assertEquals("#B026FF", c.nameColor());
        run(p, "stalker config max-mobs 2.9");
        run(p, "stalker config max-mobs many");
        // After 2.9 and then "many", the value is 2, which is also what the file holds below.
        assertEquals(2, c.maxMobsPerPlayer());
        run(p, "stalker config skin \"a/b\\\\c.png\"");
        // The path separators are removed from the file name, leaving abc.png.
        assertEquals("abc.png", c.skinFile());
        // The player's last received packet is a skin payload that names stalker.png, not abc.png.
        assertEquals("stalker.png", ((StalkerSkinPayload) p.connection.received().getLast()).fileName());
        run(p, "stalker config name Eve");
        run(p, "stalker config name \" \"");
        // A blank name resets to "The Stalker" rather than keeping Eve.
        assertEquals("The Stalker", c.stalkerName());
        run(p, "stalker config chase-speed 9");
        run(p, "stalker config spawn-interval 25.7");
        // A chase speed of 9 is capped at 4.0, and 25.7 becomes 25.
        assertEquals(List.of(4.0, 25), List.of(c.chaseSpeed(), c.spawnCheckInterval()));
        Properties f = props(dir);
        // The file on disk already holds the values set by the commands, so each setter saves.
        assertEquals(List.of("2", "abc.png", "4.0"), List.of(f.getProperty("max-mobs-per-player"), f.getProperty("skin-file"), f.getProperty("chase-speed")));
    }
}
