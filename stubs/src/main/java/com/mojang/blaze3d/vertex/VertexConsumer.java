// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Takes one vertex at a time: its position first, then its attributes, then endVertex. */
public interface VertexConsumer {
    /** vertex: the point transformed by the matrix. */ VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);
    /** color */ VertexConsumer m_6122_(int r, int g, int b, int a);
    /** uv */ VertexConsumer m_7421_(float u, float v);
    /** overlayCoords (packed) */ VertexConsumer m_86008_(int overlay);
    /** uv2 (packed light) */ VertexConsumer m_85969_(int light);
    /** normal */ VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z);
    /** endVertex */ void m_5752_();
}
