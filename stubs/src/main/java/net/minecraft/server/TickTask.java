// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.server;

/** Work for the server to run at the given server tick. */
public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) { this.tick = tick; this.runnable = runnable; }

    public int getTick() { return tick; }

    @Override public void run() { runnable.run(); }
}
