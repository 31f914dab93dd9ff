// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND
}
