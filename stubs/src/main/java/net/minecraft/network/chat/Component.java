// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.network.chat;

/** A chat text. Only literal texts exist here. */
public interface Component {
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) { return new MutableComponent(text); }

    /** literal */ static MutableComponent m_237113_(String text) { return literal(text); }

    final class Serializer {
        private Serializer() {}

        /** toJson: the text as a JSON text component. */
        public static String m_130703_(Component c) {
            StringBuilder json = new StringBuilder("{\"text\":\"");
            for (char ch : c.getString().toCharArray()) {
                switch (ch) {
                    case '"' -> json.append("\\\"");
                    case '\\' -> json.append("\\\\");
                    case '\n' -> json.append("\\n");
                    default -> json.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
                }
            }
            return json.append("\"}").toString();
        }
    }
}
