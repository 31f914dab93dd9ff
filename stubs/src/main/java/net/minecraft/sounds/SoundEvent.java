// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound, by its id. */
public record SoundEvent(String id) {
    /** createVariableRangeEvent */ public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id.toString()); }
}
