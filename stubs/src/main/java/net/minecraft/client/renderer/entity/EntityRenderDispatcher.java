// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.HostOutput;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Holds the camera of the player viewing and runs the host's render pass. */
public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    /**
     * cameraOrientation: turns a quad in the XY plane (facing +Z, +X to the camera's left, +Y up)
     * so that it lies across the view: identity at yaw 0 and pitch 0, where the camera looks
     * toward +Z.
     */
    public Quaternionf m_253208_() { return cameraOrientation; }

    /** Points the camera the way the viewer looks: yaw turns about -Y, pitch (down is positive) about X. */
    public void setCamera(Entity viewer) {
        cameraOrientation.rotationYXZ((float) Math.toRadians(-viewer.getYRot()), (float) Math.toRadians(viewer.getXRot()), 0.0f);
    }

    /**
     * One render pass seen by the viewer, with a new dispatcher and the renderers registered now:
     * each entity whose type has a renderer is drawn at its world position into its own recording
     * buffer source, then shown as lines. Returns the buffers of each entity drawn, in the order given.
     */
    public static Map<Entity, List<RecordingBufferSource.Buffer>> renderPass(Entity viewer, List<? extends Entity> entities) {
        if (viewer == null) throw new IllegalArgumentException("no player to view the render pass from");
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        dispatcher.setCamera(viewer);
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(dispatcher);
        Map<Entity, List<RecordingBufferSource.Buffer>> drawn = new LinkedHashMap<>();
        PoseStack poseStack = new PoseStack();
        for (Entity entity : entities) {
            @SuppressWarnings("unchecked")
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) renderers.get(entity.getType());
            if (renderer == null) continue;
            Level level = entity.level();
            BlockPos pos = entity.blockPosition();
            int packedLight = level.getBrightness(LightLayer.BLOCK, pos) << 4 | level.getBrightness(LightLayer.SKY, pos) << 20;
            RecordingBufferSource source = new RecordingBufferSource();
            Vec3 at = entity.position();
            poseStack.m_85836_();
            poseStack.m_85837_(at.x, at.y, at.z);
            renderer.m_7392_(entity, entity.getYRot(), 1.0f, poseStack, source, packedLight);
            poseStack.m_85849_();

            List<RecordingBufferSource.Buffer> buffers = source.buffers();
            drawn.put(entity, buffers);
            String type = entity.getType().id();
            if (buffers.isEmpty()) {
                HostOutput.show("[render] " + type + " texture " + describe(renderer, renderer.m_5478_(entity)) + " render type none (nothing drawn)");
            }
            for (RecordingBufferSource.Buffer buffer : buffers) {
                HostOutput.show("[render] " + type + " texture " + describe(renderer, buffer.renderType().texture())
                        + " render type " + buffer.renderType().name());
                for (RecordingBufferSource.Vertex v : buffer.vertices()) {
                    HostOutput.show(String.format(Locale.ROOT, "[render]   vertex %.2f %.2f %.2f  uv %.2f %.2f  colour %d %d %d %d  light %d",
                            v.x(), v.y(), v.z(), v.u(), v.v(), v.r(), v.g(), v.b(), v.a(), v.light()));
                }
            }
        }
        return drawn;
    }

    /** The texture id and whether assets/<namespace>/<path> is there for the renderer's class loader. */
    private static String describe(EntityRenderer<?> renderer, ResourceLocation texture) {
        String resource = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        ClassLoader own = renderer.getClass().getClassLoader(), context = Thread.currentThread().getContextClassLoader();
        boolean found = (own != null && own.getResource(resource) != null) || (context != null && context.getResource(resource) != null);
        return texture + (found ? " (found in the jar)" : " (MISSING in the jar)");
    }
}
