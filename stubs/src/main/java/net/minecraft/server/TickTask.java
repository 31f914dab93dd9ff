// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.server;

/** Work for the server, naming a server tick; the server runs it as soon as it has time (see tell). */
public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) { this.runnable = runnable; }

    @Override public void run() { runnable.run(); }
}
