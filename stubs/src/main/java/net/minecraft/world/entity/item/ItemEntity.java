// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An item lying in the world; it despawns after 6000 ticks unless its lifetime is unlimited. */
public class ItemEntity extends Entity {
    private final ItemStack item;
    private boolean unlimited;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityTypes.ITEM, level);
        this.item = item;
        setPos(x, y, z);
    }

    public ItemStack getItem() { return item; }
    public boolean hasUnlimitedLifetime() { return unlimited; }

    @Override public Component getName() { return Component.literal(item.describe()); }

    @Override
    public void tick() {
        super.tick();
        if (!unlimited && f_19797_ >= 6000) discard();
    }

    /** setUnlimitedLifetime */ public void m_149678_() { unlimited = true; }
}
