// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.world.entity.ai.navigation;

/** Whether a mob's path is being followed; stop() halts it until the mob paths again. */
public class PathNavigation {
    private boolean stopped;

    public void stop() { stopped = true; }
    public boolean isStopped() { return stopped; }
    public void resume() { stopped = false; }
}
