// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out one vertex buffer per render type. */
public interface MultiBufferSource {
    /** getBuffer */ VertexConsumer m_6299_(RenderType renderType);
}
