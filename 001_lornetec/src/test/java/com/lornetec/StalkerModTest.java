/*
 * Checks what loading the mod registers: the stalker entity type with 100 max health, three sound
 * events, a StalkerRenderer for the type, and three commands that start with stalker. Lookups go
 * through the Forge registries and a new render dispatcher.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.entity.StalkerRenderer;
import java.util.List;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class StalkerModTest extends TestHost {
    @Test
    void loadRegistersEntitySoundsRendererAndCommands() {
        p = player();
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue("stalker:stalker");
        assertSame(StalkerMod.STALKER_ENTITY.get(), type);
        assertEquals(100.0, DefaultAttributes.get(type).values().get(Attributes.MAX_HEALTH));
        for (String s : List.of("throw", "go_throw", "knockonwindow"))
            assertEquals("stalker:" + s, ForgeRegistries.SOUND_EVENTS.getValue("stalker:" + s).id());
        // A fresh dispatcher builds all renderers, so the mapping is checked the way the client
        // creates it.
        assertInstanceOf(StalkerRenderer.class, EntityRenderers.createEntityRenderers(new EntityRenderDispatcher()).get(type));
        // Completing the bare word gives the three commands in this order; player() joins at op
        // level 4.
        assertEquals(List.of("stalker", "stalker-event", "stalker-config"), suggest(p, "stalker"));
    }
}
