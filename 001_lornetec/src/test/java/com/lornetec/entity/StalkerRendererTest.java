/*
 * Renders the client-side copies of entities near p and inspects the single quad drawn for the
 * stalker: its size, its orientation toward the viewer, and each vertex's alpha and light. Alpha
 * follows the fade-in after spawning and the fade-out while hiding. go_watch stalkers shake and
 * turn full bright when the player is close.
 */
package com.lornetec.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.TestHost;
import java.util.List;
import net.minecraft.client.renderer.RecordingBufferSource.Buffer;
import net.minecraft.client.renderer.RecordingBufferSource.Vertex;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StalkerRendererTest extends TestHost {
    /** The render pass of the client's copies near p, as "render NAME" draws them: one stalker's quad. */
    Buffer render() {
        var copies = server().overworld().client().getAllEntities().stream().filter(e -> Math.abs(e.getX() - p.getX()) < 100).toList();
        // The two single calls require exactly one map entry, holding exactly one buffer.
        return single(single(List.copyOf(EntityRenderDispatcher.renderPass(p, copies).values())));
    }

    @Test
    void watcherIsA5By6QuadFadingInOver20Ticks() {
        StalkerEntity s = spawn("sta_watch", 30);
        tick(10);
        Buffer b = render();
        assertEquals("entity_translucent stalker:textures/stalkers/sta_watch.png", b.renderType().name() + " " + b.renderType().texture());
        List<Vertex> v = b.vertices();
        assertEquals(4, v.size());
        // Vertex 0 to vertex 1 is the bottom edge, and its horizontal length is the 5-block width.
        double ex = v.get(1).x() - v.get(0).x(), ez = v.get(1).z() - v.get(0).z();
        assertEquals(5, Math.hypot(ex, ez), 0.01);
        // A zero dot product with the player's horizontal look means the width runs across the
        // view, so the quad faces the camera.
        assertEquals(0, ex * p.getLookAngle().x + ez * p.getLookAngle().z, 0.02);
        for (Vertex x : v) {
            // Vertices 0 and 1 sit at the feet; the other two are 6 blocks up.
            assertEquals(x == v.get(0) || x == v.get(1) ? s.getY() : s.getY() + 6, x.y(), 0.01);
            // After 10 of 20 fade-in ticks, 255 × 10 / 20 = 127.5 truncates to 127.
            assertEquals(127, x.a());
            assertEquals(15 << 20, x.light());
        }
    }

    @Test
    void goStalkerIsTranslucentFadesInOver5TicksAndShakesFullBrightWhenClose() {
        StalkerEntity s = spawn("go_watch", 30);
        tp(p, s.getX() + 3, 64, s.getZ(), -90);
        tick(2);
        Buffer b = render();
        assertEquals("entity_translucent", b.renderType().name());
        // Tick 2 of a 5-tick fade: 255 × 2 / 5 = 102.
        assertEquals(102, b.vertices().get(0).a());
        assertEquals(15 << 20, b.vertices().get(0).light());
        tick(6);
        List<Vertex> v = render().vertices();
        assertEquals(255, v.get(0).a());
        // 15728880 is 15 << 20 plus 15 << 4, which is 240 more than the light value asserted two
        // ticks in.
        assertEquals(15728880, v.get(0).light());
        Vertex a = v.get(0), c = v.get(2);
        // The midpoint of opposite corners 0 and 2 is the quad's centre, expected 3 blocks up; a
        // small offset from there is the shake.
        double shake = new Vec3(a.x() + c.x(), a.y() + c.y(), a.z() + c.z()).scale(.5).distanceTo(s.position().add(0, 3, 0));
        assertTrue(shake > 0.01 && shake < 0.32, "" + shake);
    }

    @Test
    void hidingWatcherFadesOutOnTheClientAndItsCopyGoesWithIt() {
        StalkerEntity s = spawn("sta_watch", 30);
        // Alpha is 0 on the spawn tick, before any fade-in.
        assertEquals(0, render().vertices().get(0).a());
        tick(30);
        tp(p, s.getX() + 2, 64, s.getZ(), 90);
        tick(5);
        // Fade-out over 20 ticks: 255 × 15 / 20 truncates to 191 after 5 ticks, and 255 × 9 / 20
        // to 114 after 11.
        assertEquals(191, render().vertices().get(0).a());
        tick(6);
        assertEquals(114, render().vertices().get(0).a());
        tick(9);
        assertTrue(s.isRemoved());
        // The client copy disappears along with the server entity.
        assertTrue(server().overworld().client().getAllEntities().stream().noneMatch(e -> Math.abs(e.getX() - p.getX()) < 100));
    }
}
