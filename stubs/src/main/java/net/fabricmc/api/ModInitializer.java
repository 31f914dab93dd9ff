// Stand-in for the host (Fabric): written from this project's callers, not from Fabric.
package net.fabricmc.api;

/** A mod's main entrypoint, named in fabric.mod.json. */
public interface ModInitializer {
    void onInitialize();
}
