// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * A block kind. Each has one state. fullCollision: its collision shape is the whole cube;
 * opaque: it hides what is behind it and stops sky light; light: the block light it gives off.
 */
public class Block {
    private final String id;
    final boolean air, fullCollision, collides, opaque;
    final int light;
    private final BlockState state;

    Block(String id, boolean air, boolean fullCollision, boolean collides, boolean opaque, int light) {
        this.id = id; this.air = air; this.fullCollision = fullCollision; this.collides = collides;
        this.opaque = opaque; this.light = light;
        this.state = new BlockState(this);
    }

    public BlockState defaultBlockState() { return state; }
    public String id() { return "minecraft:" + id; }
    public boolean isAir() { return air; }
    public boolean hasFullCollision() { return fullCollision; }
    public boolean hasCollision() { return collides; }
    public boolean isOpaque() { return opaque; }
    public int lightEmission() { return light; }

    /** getDescriptionId */ public String m_7705_() { return "block.minecraft." + id; }

    @Override public String toString() { return id(); }
}
