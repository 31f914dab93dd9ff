// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.item;

public final class Items {
    private Items() {}

    /** PAPER */ public static final Item f_42516_ = new Item("paper");
    /** WRITTEN_BOOK */ public static final Item f_42615_ = new Item("written_book");
    public static final Item IRON_SWORD = new Item("iron_sword");
    public static final Item DIAMOND_SWORD = new Item("diamond_sword");
    public static final Item NETHERITE_SWORD = new Item("netherite_sword");
    public static final Item STONE_SWORD = new Item("stone_sword");
    public static final Item GOLDEN_SWORD = new Item("golden_sword");
    public static final Item LEATHER_HELMET = new Item("leather_helmet");
}
