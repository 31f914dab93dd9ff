/*
 * Checks the stalker entity's behaviour on the shared test server. Each test joins a fresh player,
 * spawns a stalker with the stalker spawn command, advances the world with tick, and then reads
 * attributes, positions, removal and logged output. Difficulty and feature settings are changed
 * through config commands. They stay set only until TestHost's cleanup restores the defaults after
 * the test. The two helpers keep the assertions short: spawn returns a stalker targeting the
 * player, and attr reads the live value of movement speed or attack damage.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.HostConsole;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StalkerEntityTest extends TestHost {
    /**
     * stalkers(p) filters on target, so this relies on p having no other live stalker; otherwise
     * get(0) may return an older one.
     */
    static StalkerEntity spawn(ServerPlayer p) { run(p, "stalker spawn"); return stalkers(p).get(0); }
    /**
     * Any name other than speed reads attack damage, so the tests pass damage only as a label.
     */
    static double attr(StalkerEntity e, String a) { return e.getAttribute(a.equals("speed") ? Attributes.MOVEMENT_SPEED : Attributes.ATTACK_DAMAGE).getValue(); }

    /** Watched from 12 blocks: damage 6 means still frozen (attributes untouched), 10 x factor means it acts. */
    @Test void watchedStalkerFreezesByDifficulty() {
        ServerPlayer p = join();
        run(p, "stalker config attack-damage 10");
        // Each row is difficulty, damage after 45 ticks, then damage after 65 ticks. With attack
        // damage 10, the 13 at mid and 17 at high are 10 times 1.3 and 1.7. So mid starts frozen
        // and acts by tick 65, high acts at once, and easy and weeping_angel stay frozen
        // throughout.
        for (String row : List.of("easy 6 6", "weeping_angel 6 6", "mid 6 13", "high 17 17")) {
            String[] v = row.split(" ");
            run(p, "stalker config difficulty " + v[0]);
            StalkerEntity e = spawn(p);
            // Yaw 180 turns the player back toward the stalker so it is watched; the player is
            // turned back to 0 after each row so the next spawn lands in the same place.
            run(p, "tp ~ ~ ~ 180 0");
            Vec3 at = e.position();
            tick(45);
            double early = attr(e, "damage");
            // More than one block of movement in the first 45 ticks counts as acting; only high is
            // expected to move.
            boolean moved = e.position().distanceTo(at) > 1;
            tick(20);
            // Once unfrozen, the mid stalker must have closed to under 2 blocks within the last 20
            // ticks.
            if (v[0].equals("mid")) assertTrue(e.distanceTo(p) < 2, row + " at " + e.distanceTo(p));
            assertEquals(v[0].equals("high"), moved, row);
            assertEquals(Double.parseDouble(v[1]), early, 1e-9, row);
            assertEquals(Double.parseDouble(v[2]), attr(e, "damage"), 1e-9, row);
            e.discard();
            run(p, "tp ~ ~ ~ 0 0");
        }
    }

    /** Unwatched: first tick at 12 blocks uses stalk speed, the next (closer) chase speed. */
    @Test void speedAndDamageFollowDifficulty() {
        ServerPlayer p = join();
        run(p, "stalker config attack-damage 10");
        // Each row is difficulty, speed on the first tick, speed on the second tick, then damage.
        // Chase speed is 1.5 after cleanup, so high's 3 and weeping_angel's 4.5 are 2 and 3 times
        // it. Weeping_angel's stalk speed .75 is likewise 3 times .25.
        for (String row : List.of("easy .25 1.5 10", "mid .25 1.5 13", "high .25 3 17", "weeping_angel .75 4.5 10")) {
            String[] v = row.split(" ");
            run(p, "stalker config difficulty " + v[0]);
            StalkerEntity e = spawn(p);
            tick(1);
            assertEquals(Double.parseDouble(v[1]), attr(e, "speed"), 1e-9, row);
            tick(1);
            assertEquals(Double.parseDouble(v[2]), attr(e, "speed"), 1e-9, row);
            assertEquals(Double.parseDouble(v[3]), attr(e, "damage"), 1e-9, row);
            e.discard();
        }
    }

    /**
     * Three players each get a stalker: near faces it, far moves 18 blocks along z and faces back,
     * and gone moves 70 blocks away. The 70-block stalker is removed on the first tick, the
     * 18-block one lasts exactly 600 ticks and goes on tick 601, and the watched near one stays.
     */
    @Test void escapesBeyondRadiusAndDespawnsWhenOldAndFar() {
        ServerPlayer near = join(), far = join(), gone = join();
        StalkerEntity n = spawn(near), f = spawn(far), g = spawn(gone);
        run(near, "tp ~ ~ ~ 180 0");
        run(far, "tp ~ ~ ~18 180 0");
        run(gone, "tp ~ ~ ~70");
        tick(1);
        assertTrue(g.isRemoved());
        tick(599);
        assertFalse(n.isRemoved() || f.isRemoved());
        tick(1);
        assertTrue(f.isRemoved());
        assertFalse(n.isRemoved());
    }

    @Test void lethalHitAtHighDropsALeatherHelmet() {
        ServerPlayer p = join();
        run(p, "stalker config difficulty high");
        StalkerEntity e = spawn(p);
        // With 40 health, the 39-point hit lands but leaves it alive, so nothing drops yet; the
        // 1-point hit then kills it.
        assertTrue(e.hurt(p.damageSources().playerAttack(p), 39));
        assertEquals(0, helmets(p));
        e.hurt(p.damageSources().playerAttack(p), 1);
        assertTrue(e.isRemoved());
        assertEquals(1, helmets(p));
        run(p, "stalker config difficulty easy");
        // A lethal hit at easy adds no helmet; the count stays at the one from the high kill.
        spawn(p).hurt(p.damageSources().playerAttack(p), 100);
        assertEquals(1, helmets(p));
    }

    /**
     * A 10-point hit leaves 30 of 40 health. The console reload replaces the entity with a new
     * instance, which must carry the lowered health rather than the full 40.
     */
    @Test void reloadKeepsALoweredHealth() {
        ServerPlayer p = join();
        StalkerEntity e = spawn(p);
        e.hurt(p.damageSources().playerAttack(p), 10);
        new HostConsole(server).line("reload");
        StalkerEntity again = stalkers(null).get(0);
        assertTrue(e.isRemoved() && again != e);
        assertEquals(30f, again.getHealth());
    }

    /**
     * Counts leather-helmet item entities within 13 blocks of p; players 3000 blocks apart and
     * cleanup's discards keep other tests' drops out.
     */
    static long helmets(ServerPlayer p) {
        return p.level().getAllEntities().stream().filter(x -> x instanceof ItemEntity i && i.getItem().getItem() == Items.LEATHER_HELMET && i.distanceTo(p) < 13).count();
    }

    /**
     * The player is added in lower case, so this also shows that whitelist matching ignores case.
     * For a safe player, the spawn command adds nothing, and a 100-point hit is refused: hurt
     * returns false and health stays at 40.
     */
    @Test void safePlayerNeitherSpawnsNorHurtsStalkers() {
        ServerPlayer p = join();
        StalkerEntity e = spawn(p);
        run(p, "stalker whitelist add " + name(p).toLowerCase());
        run(p, "stalker spawn");
        assertEquals(1, stalkers(p).size());
        assertFalse(e.hurt(p.damageSources().playerAttack(p), 100));
        assertEquals(40f, e.getHealth());
    }

    /**
     * Lights sit 2 blocks east, 2 blocks west one up, and 4 blocks west. One of the three is gone
     * after 40 ticks. After 80 ticks both 2-block lights are gone, while the torch 4 blocks away
     * is left.
     */
    @Test void sabotageRemovesOneNearbyLightEveryTwoSeconds() {
        ServerPlayer p = join();
        BlockPos b = p.blockPosition();
        run(p, "setblock ~2 ~ ~ torch");
        run(p, "setblock ~-2 ~1 ~ lantern");
        run(p, "setblock ~-4 ~ ~ torch");
        spawn(p);
        tick(40);
        List<BlockPos> lights = List.of(b.offset(2, 0, 0), b.offset(-2, 1, 0), b.offset(-4, 0, 0));
        assertEquals(1, lights.stream().filter(x -> p.level().getBlockState(x).isAir()).count());
        tick(40);
        assertEquals(List.of(true, true, false), lights.stream().map(x -> p.level().getBlockState(x).isAir()).toList());
    }

    @Test void disabledFeaturesStayQuiet() {
        ServerPlayer p = join();
        for (String f : List.of("camera", "audio", "lightning")) run(p, "stalker config " + f + " false");
        int m = mark();
        spawn(p);
        tick(200);
        // Blindness may take a while, so this polls every 20 ticks for up to 2000 more ticks after
        // the first 200.
        for (int i = 0; i < 100 && !saw(m, "blindness"); i++) tick(20);
        assertTrue(saw(m, "blindness"));
        // With camera, audio and lightning off, no lightning bolt is logged, no heartbeat plays
        // and no camera-shake payload reaches the client, though effects still run.
        assertFalse(saw(m, "[entity+] minecraft:lightning_bolt") || saw(m, "heartbeat"));
        assertTrue(p.connection.received().stream().noneMatch(x -> x instanceof CameraShakePayload));
        // Turning effects off as well stops blindness for the next 400 ticks; the fresh mark
        // ignores earlier blindness lines.
        run(p, "stalker config effects false");
        m = mark();
        tick(400);
        assertFalse(saw(m, "blindness"));
    }
}
