// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How a buffer is drawn: a named kind of pass with its texture. Equal name and texture, same type. */
public record RenderType(String name, ResourceLocation texture) {
    /** entityCutoutNoCull */ public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    /** entityTranslucent */ public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
}
