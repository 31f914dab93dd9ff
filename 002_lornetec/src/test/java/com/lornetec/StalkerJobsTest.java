/*
 * Covers the mod's jobs, one test each. These are: start-up loading of config, packets, attributes
 * and command roots; saving config edits; the night spawn behind the player; darkness-driven
 * sanity effects and hallucinations; re-hunting after respawn at high difficulty; skin packets and
 * camera shake; applying config to a spawned stalker; and parsing the properties file. Outcomes
 * are read from the host's output log through mark and saw, from the packets a player received,
 * and from the properties file via props.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** One test per job of the Fabric mod. */
class StalkerJobsTest extends TestHost {
    @Test void initLoadsConfigAndRegistersPayloadsJoinAttributesAndCommands() throws Exception {
        ServerPlayer p = join();
        // 1.0 comes from jumpscare-chance=1 in the file TestHost writes, showing that init read
        // the config.
        assertEquals(1.0, StalkerMod.config().jumpscareChance());
        // The skin payload is the first packet a joining player receives.
        assertInstanceOf(StalkerSkinPayload.class, p.connection.received().get(0));
        int m = mark();
        // Each of the four roots answers config with 1, and one message check covers them all.
        for (String root : List.of("stalker", "customentity", "ce", "horror")) assertEquals(1, run(p, root + " config"), root);
        assertTrue(saw(m, chat(p, "Name=The Stalker color=#B026FF difficulty=EASY")));
        run(p, "stalker spawn");
        assertEquals(64.0, stalkers(p).get(0).getAttribute(Attributes.FOLLOW_RANGE).getValue());
        // A fresh temp directory has no properties file: load writes the defaults there and
        // creates the skins folder, which props then reads back.
        var d = tmp();
        StalkerConfig.load(d);
        Properties f = props(d);
        assertEquals(List.of("0.1", "easy", "1", "true"), List.of(f.getProperty("spawn-chance"), f.getProperty("difficulty"), f.getProperty("max-mobs-per-player"), f.getProperty("auto-spawn")));
        assertTrue(Files.isDirectory(d.resolve("config/stalker/skins")));
    }

    @Test void configCommandSavesTheSettingToTheFile() {
        ServerPlayer p = join();
        // The horror root saves difficulty=mid to the file at once; the ce root then reports MID,
        // so all roots share one config.
        run(p, "horror config difficulty mid");
        assertEquals("mid", props(dir).getProperty("difficulty"));
        int m = mark();
        run(p, "ce config");
        assertTrue(saw(m, chat(p, "Name=The Stalker color=#B026FF difficulty=MID")));
    }

    @Test void nightWindowOpeningSpawnsAStalkerBehindThePlayer() {
        ServerPlayer p = join();
        // Yaw 30 faces the player along (-sin 30°, cos 30°). So 12 blocks directly behind is (+6,
        // -12 cos 30°), about (+6, -10.39), from the player at y 64, which is the position checked
        // below.
        run(p, "tp ~ ~ ~ 30 0");
        tick(40);
        run(p, "time set night");
        int m = mark();
        // The spawn comes within 40 ticks of night falling; the loop stops at the first stalker.
        for (int i = 0; i < 40 && stalkers(p).isEmpty(); i++) tick(1);
        StalkerEntity e = stalkers(p).get(0);
        assertArrayEquals(new double[] {p.getX() + 6, 64, p.getZ() - 12 * Math.cos(Math.PI / 6)}, new double[] {e.getX(), e.getY(), e.getZ()}, 1e-9);
        assertTrue(saw(m, chat(p, "Something is watching you...")));
    }

    @Test void darknessDrainsSanityIntoNauseaAndShortLivedHallucinations() {
        ServerPlayer p = join();
        // Creative players get no automatic spawns, as StalkerModTest shows, so only sanity
        // effects act here.
        run(p, "gamemode creative");
        run(p, "stalker config spawn-interval 20");
        String nausea = "[effect] " + name(p) + " gets minecraft:nausea";
        int m = mark();
        Creeper c = null;
        int i = 0;
        // Polls every 20 ticks for a creeper tagged stalker_hallucination that targets p.
        for (; i < 2000 && c == null; i++) {
            tick(20);
            c = (Creeper) p.level().getAllEntities().stream().filter(e -> e instanceof Creeper k && k.getTarget() == p && k.getTags().contains("stalker_hallucination")).findFirst().orElse(null);
        }
        double d = Math.hypot(c.getX() - p.getX(), c.getZ() - p.getZ());
        // i counts polls of 20 ticks, so i above 85 means at least 1720 ticks of darkness before
        // the silent hallucination appears 3 to 11 blocks away horizontally.
        assertTrue(c.isSilent() && d > 3 && d < 11 && i > 85, i + " at " + d);
        tick(80);
        // It is still present 80 ticks later and gone from the level 60 ticks after that.
        assertFalse(c.isRemoved());
        tick(60);
        assertNull(p.level().getEntity(c.getUUID()));
        // Nausea follows later as sanity keeps draining.
        for (i = 0; i < 500 && !saw(m, nausea); i++) tick(20);
        assertTrue(saw(m, nausea));
    }

    /**
     * At high difficulty a killed player who respawns gets a new stalker on the 101st tick after
     * respawn, and none before.
     */
    @Test void highDifficultyRehuntsAfterTheRespawnDelay() {
        ServerPlayer p = join();
        run(p, "stalker config difficulty high");
        kill(p);
        tick(5);
        p.respawn();
        tick(100);
        assertEquals(0, stalkers(p).size());
        tick(1);
        assertEquals(1, stalkers(p).size());
    }

    @Test void skinGoesOutOnJoinAndReloadAndStalkersShakeTheCamera() throws Exception {
        ServerPlayer p = join();
        StalkerSkinPayload s = (StalkerSkinPayload) p.connection.received().get(0);
        assertEquals("stalker.png", s.fileName());
        assertArrayEquals(PNG, s.png());
        // Appending a line changes the name on disk only. stalker reload must reread it and send
        // the skin again, giving two skin payloads of the test PNG's length.
        Files.writeString(dir.resolve("config/stalker.properties"), "\nstalker-name=Edited", StandardOpenOption.APPEND);
        run(p, "stalker reload");
        assertEquals("Edited", StalkerMod.config().stalkerName());
        assertEquals(2, p.connection.received().stream().filter(x -> x instanceof StalkerSkinPayload k && k.png().length == PNG.length).count());
        run(p, "stalker spawn");
        tick(20);
        // camera-shake-chance=1 in the test config makes the shake certain within 20 ticks; record
        // equality checks both values.
        assertTrue(p.connection.received().contains(new CameraShakePayload(10, 8f)));
    }

    @Test void stalkerTakesTheConfigAndHaunts() {
        ServerPlayer p = join();
        run(p, "stalker config name Watcher");
        run(p, "stalker config name-color \"#12ab34\"");
        int m = mark();
        run(p, "stalker spawn");
        StalkerEntity e = stalkers(p).get(0);
        // lightning-chance=1 in the test config makes the bolt certain; it strikes at the player's
        // position.
        tick(100);
        assertEquals("Watcher", e.getCustomName().getString());
        assertEquals(0x12ab34, e.getCustomName().getStyle().color());
        assertEquals(Items.IRON_SWORD, e.getItemBySlot(EquipmentSlot.MAINHAND).getItem());
        assertTrue(saw(m, "[entity+] minecraft:lightning_bolt at " + p.position()));
        assertTrue(saw(m, "[sound] minecraft:entity.warden.heartbeat"));
        // Polls until blindness is active, then checks both effects with their logged strengths
        // and 60-tick duration.
        for (int i = 0; i < 100 && !p.getActiveEffects().containsKey(MobEffects.BLINDNESS); i++) tick(20);
        assertTrue(saw(m, "[effect] " + name(p) + " gets minecraft:blindness 1 for 60 ticks"));
        assertTrue(saw(m, "[effect] " + name(p) + " gets minecraft:slowness 2 for 60 ticks"));
    }

    @Test void configFileValuesAreClampedParsedAndSaved() throws Exception {
        var d = tmp();
        Files.createDirectories(d.resolve("config"));
        // Out-of-range and messy values: spawn-chance clamps to 1.0 and max mobs to 8. Difficulty
        // is trimmed and matched ignoring case, blank whitelist entries are dropped, and the
        // missing health defaults to 40.0.
        Files.writeString(d.resolve("config/stalker.properties"), "spawn-chance=1.5\nmax-mobs-per-player=5000\ndifficulty= Weeping_Angel \nsafe-whitelist=a, ,b\n");
        StalkerConfig c = StalkerConfig.load(d);
        assertEquals(List.of(1.0, 8, StalkerConfig.Difficulty.WEEPING_ANGEL, List.of("a", "b"), 40.0), List.of(c.spawnChance(), c.maxMobsPerPlayer(), c.difficulty(), c.safeWhitelist(), c.stalkerHealth()));
        // The setter also saves, so loading the directory again reads 0.5.
        c.setSpawnChance("0.5");
        assertEquals(0.5, StalkerConfig.load(d).spawnChance());
    }
}
