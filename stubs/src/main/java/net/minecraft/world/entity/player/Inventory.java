// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.HostOutput;
import net.minecraft.world.item.ItemStack;

/** A player's items. */
public class Inventory {
    private final Player player;
    private final List<ItemStack> items = new ArrayList<>();

    public Inventory(Player player) { this.player = player; }

    public List<ItemStack> items() { return items; }

    /** add: gives the stack to the player. */
    public boolean m_36054_(ItemStack stack) {
        items.add(stack);
        HostOutput.show("[item] " + player.getName().getString() + " receives " + stack.describe());
        return true;
    }
}
