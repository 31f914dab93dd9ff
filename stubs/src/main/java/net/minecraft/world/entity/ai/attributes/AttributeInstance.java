// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity.ai.attributes;

/** One attribute of one entity. */
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public double getValue() { return baseValue; }
    public void setBaseValue(double value) { baseValue = value; }
}
