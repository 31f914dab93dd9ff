// Stand-in for the host (Forge 47): written from this project's callers, not from Forge.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** Client setup; work given to enqueueWork runs on the main thread once setup is over. */
public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable r) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> { r.run(); done.complete(null); });
        return done;
    }

    /** Run by the loader on the main thread. */
    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}
