/*
 * Drives single stalkers through their behaviour on the live server. Watchers turn to face the
 * player, and they hide at the end of their lifespan or when approached within 3 blocks; removal
 * follows 20 ticks after hiding. Only out-of-world damage hurts them. go_watch and sta_sys2 kill a
 * player who stays close, window stalkers back off when watched, and the entity's state
 * round-trips through NBT and a reload.
 */
package com.lornetec.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.StalkerMod;
import com.lornetec.TestHost;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.HostConsole;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StalkerEntityTest extends TestHost {
    @Test
    void watcherFacesThePlayerThenHidesAndLeavesAtTheEndOfItsLifespan() {
        StalkerEntity s = spawn("sta_watch", 0);
        Vec3 d = p.position().subtract(s.position()).normalize();
        // (-d.z, d.x) is d turned 90 degrees, so the player steps 4 blocks sideways across the
        // stalker's line of sight and the stalker must turn to keep facing.
        tp(p, p.getX() - 4 * d.z, 64, p.getZ() + 4 * d.x, 0);
        tick(279);
        Vec3 look = s.getLookAngle();
        // Only the horizontal part of the look vector is compared.
        assertEquals(1, new Vec3(look.x, 0, look.z).normalize().dot(p.position().subtract(s.position()).normalize()), 1e-5);
        assertFalse(s.isHiding());
        // Hiding starts at tick 280, and removal follows 20 ticks later, at 300.
        tick(1);
        assertTrue(s.isHiding());
        tick(19);
        assertFalse(s.isRemoved());
        tick(1);
        assertTrue(s.isRemoved());
    }

    @Test
    void hidesWithin3BlocksAndIsGone20TicksLater() {
        StalkerEntity s = spawn("sta_watch2", 0);
        // At 3.1 blocks the stalker stays visible; 2.9 is inside the 3-block radius.
        tp(p, s.getX() + 3.1, 64, s.getZ(), 0);
        tick(1);
        assertFalse(s.isHiding());
        tp(p, s.getX() + 2.9, 64, s.getZ(), 0);
        tick(1);
        assertTrue(s.isHiding());
        tick(18);
        assertFalse(s.isRemoved());
        int m = mark();
        tick(1);
        assertTrue(s.isRemoved());
        // The removal shows as exactly one [entity-] line.
        assertEquals(1, since(m, "[entity-] stalker:stalker", s.getX()).size());
    }

    @Test
    void onlyFallingOutOfTheWorldHurts() {
        StalkerEntity s = spawn("sta_watch", 0);
        tp(p, s.getX() + 4, 64, s.getZ(), 90);
        int m = mark();
        // An attack issued from the console as the player has no effect.
        new HostConsole(server()).line(p.getName().getString() + " attack 50");
        assertTrue(single(since(m, "[attack] ", 0)).endsWith(" hits stalker:stalker: no effect"));
        // m_6469_ is called directly: it returns false for the first source and leaves health at
        // 100, then true for the second and takes off the full 30.
        assertFalse(s.m_6469_(s.damageSources().lightningBolt(), 50));
        assertEquals(100, s.getHealth());
        assertTrue(s.m_6469_(s.damageSources().fellOutOfWorld(), 30));
        assertEquals(70, s.getHealth());
    }

    @Test
    void stateSurvivesAnNbtRoundTrip() {
        StalkerEntity s = spawn("go_watch", 0);
        tp(p, s.getX(), 64, s.getZ() + 4, 180);
        // Five ticks with the player 4 blocks away facing the stalker (yaw 180 looks toward -z),
        // so both timers read 5.
        tick(5);
        CompoundTag saved = s.saveWithoutId(new CompoundTag());
        assertEquals(5, saved.m_128451_("GoLookTimer"));
        assertEquals(5, saved.m_128451_("GoProximityTimer"));
        assertEquals(p.getUUID(), saved.m_128342_("TargetPlayer"));
        // A fresh entity of the registered type loads the tag and must save an identical tag, so
        // every saved field is also read back.
        StalkerEntity copy = StalkerMod.STALKER_ENTITY.get().m_20615_(server().overworld());
        copy.load(saved);
        assertEquals(saved.toString(), copy.saveWithoutId(new CompoundTag()).toString());
    }

    @Test
    void goWatchWarnsThenKillsAfter60CloseTicks() {
        StalkerEntity s = spawn("go_watch", 0);
        tp(p, s.getX() + 3, 64, s.getZ(), -90);
        int m = mark();
        // The warning appears within 60 close ticks, and the kill comes on the 61st, removing the
        // stalker too.
        tick(60);
        assertTrue(out(m, p).startsWith("[actionbar -> " + p.getName().getString() + "] It's getting closer..."));
        assertFalse(p.isDeadOrDying() || s.isRemoved());
        tick(1);
        assertTrue(p.isDeadOrDying() && s.isRemoved());
    }

    @Test
    void windowStalkerRetreatsWhenLookedAtFor41Ticks() {
        p = player();
        cmd(p, "setblock " + ((int) p.getX() + 3) + " 65 0 glass");
        assertEquals(1, cmd(p, "stalker window_stalker"));
        StalkerEntity s = single(stalkers(p));
        Vec3 start = s.position();
        // The player is 4.5 blocks away across the glass, facing the stalker (yaw 180 looks toward
        // -z).
        tp(p, s.getX(), 64, s.getZ() + 4.5, 180);
        tick(40);
        // The positions are compared as strings, so the coordinates must match exactly: the
        // stalker does not move during 40 watched ticks.
        assertEquals(start.toString(), s.position().toString());
        tick(1);
        // On the 41st tick the stalker has moved away, and it is removed within 10 more.
        assertTrue(s.distanceTo(p) > 4.7, "" + s.distanceTo(p));
        tickUntil(10, s::isRemoved);
    }

    @Test
    void reloadKeepsAWindowStalkersRetreatWhichItThenFinishes() {
        p = player();
        cmd(p, "setblock " + ((int) p.getX() + 2) + " 64 0 glass");
        assertEquals(1, cmd(p, "stalker window_stalker"));
        StalkerEntity s = single(stalkers(p));
        // The player stands at z -3 facing roughly +z, where the stalker is, for 45 ticks, so the
        // retreat is under way before the reload.
        cmd(p, "tp " + s.getX() + " 64 -3 0 10");
        tick(45);
        int m = mark();
        new HostConsole(server()).line("reload");
        // The reload's log line shows the saved tag, including the retreat flag.
        has(single(since(m, "[reload] stalker:stalker", p.getX())), "StalkerType:\"window_stalker\"", "MaxLifespan:1200", "WindowIsRetreating:1b");
        StalkerEntity again = single(stalkers(p));
        // Reload replaces the object: the old one is removed, and a new one at the same position
        // finishes the retreat.
        assertTrue(s.isRemoved() && !again.isRemoved());
        assertEquals(s.position().toString(), again.position().toString());
        tickUntil(30, again::isRemoved);
    }

    @Test
    void sys2KillsItsPlayerWithin2Blocks() {
        StalkerEntity s = spawn("sta_sys2", 0);
        // At 2.5 blocks the player is outside the kill range; at 1.5 it is inside.
        tp(p, s.getX() + 2.5, s.getY(), s.getZ(), 0);
        tick(1);
        assertFalse(p.isDeadOrDying());
        tp(p, s.getX() + 1.5, s.getY(), s.getZ(), 0);
        tick(1);
        assertTrue(p.isDeadOrDying() && s.isRemoved());
    }
}
