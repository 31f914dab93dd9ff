// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);

    protected Player(EntityType<? extends Player> type, Level level) { super(type, level); }

    @Override public float getEyeHeight() { return 1.62f; }

    public Inventory getInventory() { return inventory; }

    /** Shows a message in chat, or above the hotbar when actionBar is set. */
    public abstract void displayClientMessage(Component message, boolean actionBar);

    /** getInventory */ public Inventory m_150109_() { return getInventory(); }
    /** displayClientMessage */ public void m_5661_(Component message, boolean actionBar) { displayClientMessage(message, actionBar); }
}
