/*
 * Mod entry point for the "stalker" id. The constructor attaches the entity and sound deferred
 * registers and two lifecycle listeners to the mod event bus, then registers this object and four
 * handler instances on the Forge game bus. Client setup binds the stalker renderer, attribute
 * creation supplies the entity's attributes, and command registration adds the /stalker,
 * /stalker-event and /stalker-config trees.
 */
package com.lornetec;

import com.mojang.logging.LogUtils;
import com.lornetec.config.StalkerConfig;
import com.lornetec.entity.StalkerEntity;
import com.lornetec.entity.StalkerRenderer;
import com.lornetec.events.StalkerEvents;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod("stalker")
public class StalkerMod {
    public static final String MODID = "stalker";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    
    /**
     * A monster-category type with a 0.6 by 1.8 hitbox. Both the registry name and the builder's
     * id argument are "stalker", matching MODID.
     */
    public static final RegistryObject<EntityType<StalkerEntity>> STALKER_ENTITY = ENTITIES.register("stalker",
        () -> EntityType.Builder.m_20704_(StalkerEntity::new, MobCategory.MONSTER)
            .m_20699_(0.6f, 1.8f)
            .m_20702_(128)
            .m_20712_("stalker"));
    
    public StalkerMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Deferred registers must be attached to the mod bus during construction so their entries
        // exist when the registry events fire. Only after that does get() on a RegistryObject
        // return a value.
        ENTITIES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        modEventBus.addListener(this::clientSetup);
        modEventBus.addListener(this::entityAttributes);
        
        // Register event classes
        MinecraftForge.EVENT_BUS.register(this);
        // Each handler is registered as an instance, so its non-static @SubscribeEvent methods are
        // the ones that receive game events.
        MinecraftForge.EVENT_BUS.register(new StalkerConfig());
        MinecraftForge.EVENT_BUS.register(new StalkerEvents());
        MinecraftForge.EVENT_BUS.register(new StalkerSpawnScheduler());
        MinecraftForge.EVENT_BUS.register(new StartingBookHandler());
        
        LOGGER.info("Stalker Mod loaded!");
    }
    
    private void clientSetup(final FMLClientSetupEvent event) {
        // enqueueWork runs the renderer binding on the main thread after parallel setup. By this
        // point STALKER_ENTITY.get() is usable because registration has finished.
        event.enqueueWork(() -> {
            // Register entity renderer
            EntityRenderers.m_174036_(
                STALKER_ENTITY.get(), 
                StalkerRenderer::new);
            LOGGER.info("Stalker renderer registered");
        });
    }
    
    private void entityAttributes(final EntityAttributeCreationEvent event) {
        // This listener is on the mod bus rather than the game bus, because attribute creation is
        // a mod lifecycle event.
        event.put(STALKER_ENTITY.get(), StalkerEntity.createAttributes().m_22265_());
    }
    
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        StalkerCommands.register(event.getDispatcher());
        StalkerEventCommands.register(event.getDispatcher());
        StalkerConfigCommand.register(event.getDispatcher());
        LOGGER.info("Commands registered");
    }
}
