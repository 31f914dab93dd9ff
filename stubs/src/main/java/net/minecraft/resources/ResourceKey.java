// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.resources;

/** The key of an entry in a registry. */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registryKey, Identifier id) {
        return new ResourceKey<>(registryKey.identifier(), id);
    }
}
