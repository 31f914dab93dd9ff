/*
 * A zombie-based mob that, on every server tick while it targets a player, reloads the mod config,
 * reapplies its name, health cap and sword from it, and then runs a chain of distance-gated
 * effects. These are despawning, heartbeat sounds, camera shake, close-range jumpscares,
 * lightning, light removal, freezing while watched, speed and damage scaling, and random teleports
 * and jumps. Each periodic effect keeps its own tick counter, so their cadences are independent.
 * Players that StalkerMod.isSafe accepts cannot damage it, and kills on HIGH or WEEPING_ANGEL can
 * drop a leather helmet.
 */
package com.lornetec;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class StalkerEntity extends Zombie {
    /**
     * Counts consecutive ticks the target spends looking at the stalker; the other counters
     * advance only while their feature is enabled and are tested modulo their period.
     */
    private int stareTicks;
    private int effectTicks;
    private int soundTicks;
    private int lightningTicks;
    private int sabotageTicks;
    private int shakeTicks;
    /**
     * Game time at construction; tick compares the elapsed time against despawnTime.
     */
    private long born;

    public StalkerEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Normal despawning is turned off; tick removes the entity itself through discard.
        this.setPersistenceRequired();
        this.setCanPickUpLoot(false);
        this.born = level.getGameTime();
    }

    /**
     * Starting values only: tick and applyConfig overwrite max health, speed and attack damage
     * from the config.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.24)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) return;

        LivingEntity targetEntity = this.getTarget();
        // Without a player target nothing below runs, so no counter advances.
        if (!(targetEntity instanceof ServerPlayer target)) return;

        StalkerConfig c = StalkerMod.config();
        // Called every tick, so config edits take effect on live stalkers.
        this.applyConfig(c);

        double d = this.distanceTo(target);
        // Example: with despawnTime 6000 and born 1000, at game time 7001 a player 20 blocks away
        // causes a discard, but one 10 blocks away does not.
        if (d > c.escapeRadius() || (this.level().getGameTime() - this.born > c.despawnTime() && d > 16.0)) {
            this.discard();
            return;
        }

        // One beat per 100 counted ticks within 20 blocks, with pitch between 0.7 and 1.1; cave
        // ambience is added within 12 blocks.
        if (c.audio() && ++this.soundTicks % 100 == 0 && d < 20.0) {
            target.playSound(SoundEvents.WARDEN_HEARTBEAT, 0.65F, 0.7F + (float) (ThreadLocalRandom.current().nextDouble() * 0.4));
            if (d < 12.0) target.playSound(SoundEvents.AMBIENT_CAVE.value(), 0.45F, 0.7F);
        }

        if (c.cameraShake() && ++this.shakeTicks % 20 == 0 && d < 16.0 && ThreadLocalRandom.current().nextDouble() < c.cameraShakeChance()) {
            StalkerMod.shake(target, c.cameraShakeDuration());
        }

        // The chance is rolled every tick, so dividing by 20 spreads it per second: a setting of
        // 0.5 gives 0.025 per tick while within 4 blocks.
        if (c.jumpscares() && d < 4.0 && ThreadLocalRandom.current().nextDouble() < c.jumpscareChance() / 20.0) {
            target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, c.blindnessDuration(), 0));
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, c.slownessDuration(), 1));
            target.playSound(SoundEvents.WITCH_CELEBRATE, 1.2F, 0.3F);
            target.playSound(SoundEvents.WARDEN_SONIC_BOOM, 0.6F, 0.4F);
            target.playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 0.8F, 0.5F);
            Vec3 away = target.position().subtract(this.position()).normalize();
            target.push(away.x * c.knockbackHorizontal(), c.knockbackVertical(), away.z * c.knockbackHorizontal());
            // Flags the entity so the changed velocity from push is sent to the player's client.
            target.hurtMarked = true;
            StalkerMod.shake(target, c.cameraShakeDuration());
        }

        if (c.lightning() && ++this.lightningTicks % 20 == 0 && d < 24.0 && ThreadLocalRandom.current().nextDouble() < c.lightningChance()) {
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(this.level(), EntitySpawnReason.COMMAND);
            if (bolt != null) {
                bolt.setPos(target.getX(), target.getY(), target.getZ());
                this.level().addFreshEntity(bolt);
                if (c.lightningDamage()) {
                    // Two extra damage on top of whatever the spawned bolt deals.
                    target.hurt(this.damageSources().lightningBolt(), 2.0F);
                }
            }
        }

        if (c.sabotage() && ++this.sabotageTicks % 40 == 0 && d < c.sabotageRadius() + 8.0) {
            this.sabotage(target, c.sabotageRadius());
        }

        // HIGH never freezes. EASY and WEEPING_ANGEL freeze for as long as they are watched; other
        // difficulties freeze only while stareTicks is 1 to 49, then chase even while watched.
        // Looking away resets the count.
        if (c.difficulty() != StalkerConfig.Difficulty.HIGH && this.isBeingWatched(target)) {
            this.stareTicks++;
            if (c.difficulty() == StalkerConfig.Difficulty.EASY
                    || c.difficulty() == StalkerConfig.Difficulty.WEEPING_ANGEL
                    || this.stareTicks < 50) {
                this.getNavigation().stop();
                this.setDeltaMovement(0.0, this.getDeltaMovement().y, 0.0);
                return;
            }
        } else {
            this.stareTicks = 0;
        }

        // Example: chaseSpeed 0.3 on HIGH gives 0.6 within 12 blocks; from 12 blocks on,
        // stalkSpeed is used, tripled only for WEEPING_ANGEL.
        double speed = c.difficulty() == StalkerConfig.Difficulty.WEEPING_ANGEL
                ? c.chaseSpeed() * 3.0
                : c.difficulty() == StalkerConfig.Difficulty.HIGH
                ? c.chaseSpeed() * 2.0
                : c.chaseSpeed();
        if (d >= 12.0) speed = c.stalkSpeed() * (c.difficulty() == StalkerConfig.Difficulty.WEEPING_ANGEL ? 3 : 1);
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed);
        // Example: damage 6 on MID gives 7.8.
        this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(c.damage() * (c.difficulty() == StalkerConfig.Difficulty.HIGH ? 1.7 : c.difficulty() == StalkerConfig.Difficulty.MID ? 1.3 : 1.0));

        // Rolled per tick beyond 10 blocks, so teleportChance acts roughly per two seconds.
        if (ThreadLocalRandom.current().nextDouble() < c.teleportChance() / 40.0 && d > 10.0) {
            this.teleportBehind(target);
        }
        if (ThreadLocalRandom.current().nextDouble() < c.jumpChance() / 20.0 && this.onGround()) {
            this.jumpFromGround();
        }
    }

    private void applyConfig(StalkerConfig c) {
        int parsed;
        try {
            // Skips the first character, expecting a form like "#B026FF"; any parse or substring
            // failure falls back to the purple default.
            parsed = Integer.parseInt(c.nameColor().substring(1), 16);
        } catch (RuntimeException ignored) {
            parsed = 0xB026FF;
        }
        int color = parsed;
        this.setCustomName(Component.literal(c.stalkerName()).withStyle(s -> s.withColor(color)));
        this.setCustomNameVisible(true);
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(c.stalkerHealth());
        // Keeps current health within a lowered maximum.
        if (this.getHealth() > this.getMaxHealth()) this.setHealth(this.getMaxHealth());
        // Matching ignores case; unknown names give an iron sword.
        var sword = switch (c.swordType().toUpperCase()) {
            case "DIAMOND_SWORD" -> new ItemStack(Items.DIAMOND_SWORD);
            case "NETHERITE_SWORD" -> new ItemStack(Items.NETHERITE_SWORD);
            case "STONE_SWORD" -> new ItemStack(Items.STONE_SWORD);
            case "GOLDEN_SWORD" -> new ItemStack(Items.GOLDEN_SWORD);
            default -> new ItemStack(Items.IRON_SWORD);
        };
        this.setItemSlot(EquipmentSlot.MAINHAND, sword);
    }

    private void teleportBehind(ServerPlayer p) {
        Vec3 d = p.getLookAngle().normalize();
        // Lands 8 blocks opposite the player's horizontal look at the player's height. The
        // vertical look component is dropped, so the offset shrinks when the player looks steeply
        // up or down.
        this.teleportTo(p.getX() - d.x * 8.0, p.getY(), p.getZ() - d.z * 8.0);
        this.playSound(SoundEvents.CHAIN_PLACE, 1.0F, 0.6F);
    }

    // Removes the first light source found around the player.
    private void sabotage(ServerPlayer p, double radius) {
        BlockPos center = p.blockPosition();
        int r = (int) Math.ceil(radius);
        // Box from one block below to two above the player's block, with r rounded up: a radius of
        // 5.5 gives r 6, a 13×4×13 box. Only torches, wall torches and lanterns match.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-r, -1, -r), center.offset(r, 2, r))) {
            if (this.level().getBlockState(pos).is(Blocks.TORCH)
                    || this.level().getBlockState(pos).is(Blocks.WALL_TORCH)
                    || this.level().getBlockState(pos).is(Blocks.LANTERN)) {
                this.level().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                return;
            }
        }
    }

    private boolean isBeingWatched(ServerPlayer p) {
        Vec3 d = p.getLookAngle().normalize();
        Vec3 to = this.position().add(0.0, this.getBbHeight() * 0.5, 0.0).subtract(p.getEyePosition()).normalize();
        // A dot product above 0.94 means the stalker's mid-height lies within about 20 degrees of
        // the look direction, and line of sight is also required.
        return d.dot(to) > 0.94 && p.hasLineOfSight(this);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Returning false means the hit is refused entirely, so the base damage logic never runs.
        if (source.getEntity() instanceof ServerPlayer p && StalkerMod.isSafe(p)) return false;
        boolean damaged = super.hurtServer(level, source, amount);
        // Taken after the base call, so armour and invulnerability frames count.
        boolean lethal = this.isDeadOrDying();
        // The helmet drops only when this hit both did damage and killed, special loot is enabled,
        // and difficulty is HIGH or WEEPING_ANGEL.
        if (damaged && lethal && StalkerMod.config().specialLoot() && (StalkerMod.config().difficulty() == StalkerConfig.Difficulty.HIGH || StalkerMod.config().difficulty() == StalkerConfig.Difficulty.WEEPING_ANGEL)) {
            this.spawnAtLocation(level, new ItemStack(Items.LEATHER_HELMET));
        }
        return damaged;
    }
}
