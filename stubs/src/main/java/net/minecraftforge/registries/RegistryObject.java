// Stand-in for the host (Forge 47): written from this project's callers, not from Forge.
package net.minecraftforge.registries;

import java.util.function.Supplier;

/** A value that a deferred register fills in the registry phase. */
public class RegistryObject<T> implements Supplier<T> {
    private final String id;
    private T value;

    RegistryObject(String id) { this.id = id; }

    void set(T v) { value = v; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
