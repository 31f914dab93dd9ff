// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.resources;

/** A namespaced id such as stalker:skin. */
public record Identifier(String namespace, String path) {
    public Identifier {
        if (!path.matches("[a-z0-9/._-]+") || !namespace.matches("[a-z0-9._-]+"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
}
