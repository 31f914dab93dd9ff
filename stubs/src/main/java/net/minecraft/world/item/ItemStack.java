// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/** One item with its name and NBT. */
public class ItemStack {
    private final Item item;
    private Component hoverName;
    private CompoundTag tag;

    public ItemStack(Item item) { this.item = item; }

    public Item getItem() { return item; }
    public Component getHoverName() { return hoverName; }
    public CompoundTag getTag() { return tag; }

    /** setHoverName */ public ItemStack m_41714_(Component name) { hoverName = name; return this; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** What a player sees of it: the item, its name, and a book's title, author and page count. */
    public String describe() {
        StringBuilder s = new StringBuilder(item.toString());
        if (hoverName != null) s.append(" named \"").append(hoverName.getString()).append('"');
        if (tag != null && tag.m_128441_("title"))
            s.append(" \"").append(tag.m_128461_("title")).append("\" by ").append(tag.m_128461_("author"));
        if (tag != null && tag.getList("pages") != null) s.append(", ").append(tag.getList("pages").size()).append(" pages");
        return s.toString();
    }
}
