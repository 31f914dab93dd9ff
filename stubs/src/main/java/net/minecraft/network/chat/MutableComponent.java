// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = text; }

    @Override public String getString() { return text; }
    @Override public Style getStyle() { return style; }

    public MutableComponent withStyle(UnaryOperator<Style> change) { style = change.apply(style); return this; }

    @Override public String toString() { return text; }
}
