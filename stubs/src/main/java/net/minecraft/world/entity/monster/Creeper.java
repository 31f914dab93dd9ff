// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A creeper; the host's creepers stand still and never explode. */
public class Creeper extends PathfinderMob {
    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
}
