// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;

/** The game's own entity types that the host and the project use. */
public final class EntityTypes {
    private EntityTypes() {}

    /** Players are made by the server's player list, never by this factory. */
    public static final EntityType<Player> PLAYER = new EntityType<>((t, l) -> null, 0.6f, 1.8f, "minecraft:player");
    /** Item entities are made with their stack, never by this factory. */
    public static final EntityType<ItemEntity> ITEM = new EntityType<>((t, l) -> null, 0.25f, 0.25f, "minecraft:item");

    public static final EntityType<Creeper> CREEPER = new EntityType<>(Creeper::new, 0.6f, 1.7f, "minecraft:creeper");
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>(LightningBolt::new, 0.0f, 0.0f, "minecraft:lightning_bolt");

    static {
        DefaultAttributes.put(CREEPER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).build());
        DefaultAttributes.put(PLAYER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_DAMAGE, 1.0).build());
    }
}
