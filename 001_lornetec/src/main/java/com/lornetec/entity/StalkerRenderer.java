package com.lornetec.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws each stalker as one textured quad turned toward the camera. The type string sets its size,
 * shake, fade, light and render type.
 */
public class StalkerRenderer extends EntityRenderer<StalkerEntity> {
    
    public StalkerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    
    @Override
    public ResourceLocation m_5478_(StalkerEntity entity) {
        // Get texture based on stalker type
        String type = entity.getStalkerType();
        // Null or empty types load the sta_watch texture, but the size checks below treat them as
        // unknown and keep the 2.5 by 3.0 default.
        if (type == null || type.isEmpty()) {
            type = "sta_watch";
        }
        
        // The type goes straight into the path, so it may only hold characters a resource path
        // accepts. For example, "go_watch" gives stalker:textures/stalkers/go_watch.png.
        return new ResourceLocation("stalker", "textures/stalkers/" + type + ".png");
    }
    
    @Override
    public void m_7392_(StalkerEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, 
                      MultiBufferSource buffer, int packedLight) {
        
        poseStack.m_85836_();
        
        // Determine base scale size based on stalker type
        float scaleX = 2.5F;
        // scaleX sets width and depth and scaleY sets height. The shake offset and the lift by
        // half of scaleY come before the scale, so they are in blocks. A 6.0 tall quad is lifted
        // 3.0, and its -0.5..0.5 corners reach -3..3, so the bottom edge sits at the entity's
        // position.
        float scaleY = 3.0F;
        
        String type = entity.getStalkerType();
        if ("sta_sys2".equals(type)) {
            // Extra large
            scaleX = 3.0F;
            scaleY = 3.5F;
        } else if ("window_stalker".equals(type)) {
            // Window stalker - large
            scaleX = 2.5F;
            scaleY = 3.2F;
        } else if ("window_go_stalker".equals(type)) {
            // Window Go Stalker - same size as window stalker
            scaleX = 2.5F;
            scaleY = 3.2F;
        } else if ("sta_watch".equals(type) || "sta_watch2".equals(type)) {
            // Watch stalkers - huge
            scaleX = 5.0F;
            scaleY = 6.0F;
        } else if ("go_watch".equals(type) || "go_watch2".equals(type) || "go_watch3".equals(type)) {
            // Go watch stalkers - also huge
            scaleX = 5.0F;
            scaleY = 6.0F;
        } else if ("corner_watcher".equals(type)) {
            // Corner watchers - medium
            scaleX = 2.8F;
            scaleY = 3.5F;
        }
        
        // Apply shake effect for go stalkers
        boolean isGoStalker = "go_watch".equals(type) || "go_watch2".equals(type) || "go_watch3".equals(type) || "window_go_stalker".equals(type);
        
        if (isGoStalker) {
            int shakeIntensity = entity.getShakeIntensity();
            if (shakeIntensity > 0) {
                // Apply shaking based on intensity
                float shakeAmount = shakeIntensity * 0.03f;
                // shakeAmount is intensity times 0.03, so intensity 10 moves the quad up to 0.3
                // blocks on each axis. The three frequencies differ, which keeps the axes out of
                // step.
                float shakeX = (float)(Math.sin(entity.f_19797_ * 0.8) * shakeAmount);
                float shakeY = (float)(Math.cos(entity.f_19797_ * 0.9) * shakeAmount);
                float shakeZ = (float)(Math.sin(entity.f_19797_ * 0.7) * shakeAmount);
                poseStack.m_252880_(shakeX, shakeY, shakeZ);
            }
        }
        
        // Position the stalker at a fixed height and face the camera
        poseStack.m_85837_(0, scaleY * 0.5, 0);
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        
        // Scale based on type
        poseStack.m_85841_(scaleX, scaleY, scaleX);
        
        // Render the stalker - translucent, so the fade alpha shows for every type
        ResourceLocation texture = m_5478_(entity);
        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110473_(texture));
        
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        
        // Calculate animation alpha based on lifespan
        float alpha = 1.0F;
        int tick = entity.f_19797_;
        int maxLifespan = entity.getMaxLifespan();
        
        // Different fade behavior for go stalkers vs seen stalkers
        if (isGoStalker) {
            // Go stalkers fade in faster
            if (tick < 5) {
                // Tick 2 gives alpha 0.4, and the ramp is full at tick 5.
                alpha = tick / 5.0F;
            }
        } else {
            // Seen stalkers fade in more gradually
            if (tick < 20) {
                // Tick 10 gives alpha 0.5, and the ramp is full at tick 20.
                alpha = tick / 20.0F;
            }
        }
        
        // Apply client-side fade alpha
        alpha *= entity.getClientFadeAlpha();

        
        // Past maxLifespan the quad is still drawn, but fully transparent, whatever the fade.
        if (tick > maxLifespan) {
            alpha = 0.0F;
        }
        
        // Use the world light unless a go stalker is shaking hard
        int light = packedLight;
        // Only intensity above 5 swaps the world light for the fixed value. Intensity 1 to 5 still
        // shakes but keeps packedLight.
        if (isGoStalker && entity.getShakeIntensity() > 5) {
            // Extra bright for dangerous approaching stalkers
            light = 15728880;
        }
        
        // Render a simple quad facing the camera
        int alphaBits = (int)(alpha * 255.0F);
        // Alpha is truncated, so 0.5 becomes 127. v is 1 on the bottom corners and 0 on the top
        // ones, which keeps the image upright.
        vertex(vertices, matrix, normal, -0.5F, -0.5F, 0.0F, 0.0F, 1.0F, 255, 255, 255, alphaBits, light);
        vertex(vertices, matrix, normal, 0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 255, 255, 255, alphaBits, light);
        vertex(vertices, matrix, normal, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F, 255, 255, 255, alphaBits, light);
        vertex(vertices, matrix, normal, -0.5F, 0.5F, 0.0F, 0.0F, 0.0F, 255, 255, 255, alphaBits, light);
        
        poseStack.m_85849_();
        
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
    
    /**
     * Each chained call gets, in order, the matrix with the position, the color, the UV, the
     * overlay, the light and the normal. Every vertex gets the same normal, (0, 1, 0).
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
            float x, float y, float z, float u, float v, int r, int g, int b, int a, int light) {
        consumer.m_252986_(matrix, x, y, z)
                .m_6122_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }
}
