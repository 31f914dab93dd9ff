// Stand-in for the host (Forge 47): written from this project's callers, not from Forge.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    private MinecraftForge() {}

    /** The game's event bus: ticks, players, commands. */
    public static final IEventBus EVENT_BUS = new IEventBus();
}
