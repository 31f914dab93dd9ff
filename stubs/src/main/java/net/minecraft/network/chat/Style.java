// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.network.chat;

/** Text style; only a colour (RGB, or -1 for none). */
public record Style(int color) {
    public static final Style EMPTY = new Style(-1);

    public Style withColor(int rgb) { return new Style(rgb); }
}
