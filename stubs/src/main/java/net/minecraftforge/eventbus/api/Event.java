// Stand-in for the host (Forge 47): written from this project's callers, not from Forge.
package net.minecraftforge.eventbus.api;

/** Something posted on an event bus. */
public class Event {
}
