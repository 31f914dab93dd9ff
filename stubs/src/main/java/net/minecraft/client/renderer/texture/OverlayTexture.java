// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: packed u 0, v 10 (no hurt tint, no white flash). */ public static final int f_118083_ = 0xA0000;

    private OverlayTexture() {}
}
