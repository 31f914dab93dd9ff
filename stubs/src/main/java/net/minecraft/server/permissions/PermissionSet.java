// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.server.permissions;

/** What a command source may do: up to its operator level. */
public record PermissionSet(int level) {
    public boolean hasPermission(int required) { return level >= required; }
}
