/*
 * Checks the starting-book handler. A player's first login leaves exactly one written book in the
 * inventory, with a title, an author and ten JSON text pages. A later login under the same name
 * gives nothing.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class StartingBookHandlerTest extends TestHost {
    @Test
    void firstLoginGivesTheWrittenBook() {
        ItemStack book = single(player().getInventory().items());
        assertSame(Items.f_42615_, book.getItem());
        CompoundTag tag = book.getTag();
        assertEquals("README - Important", tag.m_128461_("title"));
        assertEquals("Mod Developer", tag.m_128461_("author"));
        assertEquals(10, tag.getList("pages").size());
        // Pages are stored as JSON text components, so the first page's raw string starts as a
        // JSON object.
        assertTrue(((StringTag) tag.getList("pages").get(0)).value().startsWith("{\"text\":\"§0§lWELCOME"));
    }

    @Test
    void bookGivenOnlyOnce() {
        p = player();
        String name = p.getName().getString();
        leave(p);
        int m = mark();
        // Rejoining by name adds no inventory item and logs no [item] line for that name, so the
        // record that the book was given outlives the logout.
        assertTrue(join(name, 4).getInventory().items().isEmpty());
        assertEquals(List.of(), since(m, "[item] " + name + " ", 0));
    }
}
