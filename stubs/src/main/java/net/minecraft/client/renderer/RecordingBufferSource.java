// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** The host's buffer source: instead of drawing, it keeps each finished vertex, per render type. */
public class RecordingBufferSource implements MultiBufferSource {
    private final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();

    /** getBuffer: the same buffer for the same render type. */
    @Override public VertexConsumer m_6299_(RenderType renderType) { return buffers.computeIfAbsent(renderType, Buffer::new); }

    /** The buffers asked for, in the order first asked. */
    public List<Buffer> buffers() { return new ArrayList<>(buffers.values()); }

    /** A finished vertex: position after the pose, colour, uv, packed overlay and packed light. */
    public record Vertex(float x, float y, float z, int r, int g, int b, int a, float u, float v, int overlay, int light) {}

    public static final class Buffer implements VertexConsumer {
        private final RenderType renderType;
        private final List<Vertex> vertices = new ArrayList<>();
        private Vector3f pos;
        private int r = 255, g = 255, b = 255, a = 255, overlay, light;
        private float u, v;

        Buffer(RenderType renderType) { this.renderType = renderType; }

        public RenderType renderType() { return renderType; }
        public List<Vertex> vertices() { return List.copyOf(vertices); }

        @Override public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            pos = matrix.transformPosition(new Vector3f(x, y, z));
            return this;
        }
        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { this.r = r; this.g = g; this.b = b; this.a = a; return this; }
        @Override public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
        @Override public VertexConsumer m_86008_(int overlay) { this.overlay = overlay; return this; }
        @Override public VertexConsumer m_85969_(int light) { this.light = light; return this; }
        /** Nothing is lit by normals in the host, so the normal is not kept. */
        @Override public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) { return this; }
        @Override public void m_5752_() {
            if (pos == null) throw new IllegalStateException("endVertex without a vertex position");
            vertices.add(new Vertex(pos.x, pos.y, pos.z, r, g, b, a, u, v, overlay, light));
            pos = null;
        }
    }
}
