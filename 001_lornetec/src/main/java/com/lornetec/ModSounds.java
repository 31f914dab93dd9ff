/*
 * Declares three sound events in the "stalker" namespace through a deferred register. StalkerMod
 * attaches SOUNDS to the mod event bus, and that step is what fills the RegistryObject fields.
 */
package com.lornetec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * The namespace literal matches StalkerMod.MODID, and each entry's registry name equals the
     * path of the ResourceLocation given to its sound event.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "stalker");
    
    public static final RegistryObject<SoundEvent> THROW = SOUNDS.register("throw", 
        () -> SoundEvent.m_262824_(new ResourceLocation("stalker", "throw")));
    
    public static final RegistryObject<SoundEvent> GO_THROW = SOUNDS.register("go_throw",
        () -> SoundEvent.m_262824_(new ResourceLocation("stalker", "go_throw")));
    
    /**
     * Both the registry name and the path are spelled "knockonwindow" without underscores, so
     * sound definitions and callers must use that exact spelling.
     */
    public static final RegistryObject<SoundEvent> KNOCK_ON_WINDOW = SOUNDS.register("knockonwindow",
        () -> SoundEvent.m_262824_(new ResourceLocation("stalker", "knockonwindow")));
}
