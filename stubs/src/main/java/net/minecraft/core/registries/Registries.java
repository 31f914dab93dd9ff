// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Only two registry keys exist here; the game defines one per registry.
 */
public final class Registries {
    private Registries() {}

    private static final Identifier ROOT = Identifier.fromNamespaceAndPath("minecraft", "root");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = new ResourceKey<>(ROOT, Identifier.fromNamespaceAndPath("minecraft", "entity_type"));
    public static final ResourceKey<Registry<Level>> DIMENSION = new ResourceKey<>(ROOT, Identifier.fromNamespaceAndPath("minecraft", "dimension"));
}
