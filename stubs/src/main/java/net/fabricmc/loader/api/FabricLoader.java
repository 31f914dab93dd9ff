// Stand-in for the host (Fabric): written from this project's callers, not from Fabric.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader; its game folder is where the launcher started, unless it was given another. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("");

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return gameDir.toAbsolutePath(); }

    public void setGameDir(Path dir) { gameDir = dir; }
}
