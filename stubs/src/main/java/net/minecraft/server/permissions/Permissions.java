// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.server.permissions;

/** Permission levels as operator levels. */
public final class Permissions {
    private Permissions() {}

    public static final int COMMANDS_GAMEMASTER = 2;
}
