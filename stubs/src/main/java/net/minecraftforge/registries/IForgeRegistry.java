// Stand-in for the host (Forge 47): written from this project's callers, not from Forge.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/** A game registry: values by id. An entity type learns its id when registered. */
public class IForgeRegistry<T> {
    private final String name;
    private final Map<String, T> values = new LinkedHashMap<>();

    public IForgeRegistry(String name) { this.name = name; }

    public String name() { return name; }

    public void register(String id, T value) {
        if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration of " + id + " in " + name);
        if (value instanceof EntityType<?> type) type.setId(id);
    }

    public T getValue(String id) { return values.get(id); }
}
