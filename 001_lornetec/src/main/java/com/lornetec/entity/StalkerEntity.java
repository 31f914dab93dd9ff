/*
 * A stalker entity whose behaviour is picked each server update from a synced type string:
 * watchers stare and hide, window stalkers retreat while watched, go-type stalkers build pressure
 * from the player's gaze and nearness and can turn to hunt and kill, and "sta_sys2" closes in on a
 * chosen player in timed jumps. m_8119_ is the hub: on the client it only fades hiding stalkers,
 * and on the server it finds the nearest player within 64 blocks and hands off to tickGoStalker,
 * tickWindowStalker or tickSys2. Type, lifespan, hiding flag and shake intensity sit in synced
 * data so clients see them. The other timers are server-only and go through the save and load
 * methods. Once hiding is set, the update path never clears it, and the entity is removed 20
 * updates later.
 */
package com.lornetec.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class StalkerEntity extends PathfinderMob {

    /**
     * Synced values registered in m_8097_; their defaults are type "sta_watch", lifespan 300, not
     * hiding, shake 0.
     */
    private static final EntityDataAccessor<String> STALKER_TYPE = SynchedEntityData.m_135353_(StalkerEntity.class,
            EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> MAX_LIFESPAN = SynchedEntityData.m_135353_(StalkerEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> IS_HIDING = SynchedEntityData.m_135353_(StalkerEntity.class,
            EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> SHAKE_INTENSITY = SynchedEntityData.m_135353_(StalkerEntity.class,
            EntityDataSerializers.f_135028_);

    private int maxLifespan = 300;
    private boolean isHiding = false;

    /**
     * UUID of the player a sys2 stalker chases; resolved again on each update by getTargetPlayer
     * and saved under "TargetPlayer".
     */
    private UUID targetPlayerId;
    /**
     * Updates left before the next sys2 jump; it is not saved, so after a load the first jump
     * comes on the first update with a player in range.
     */
    private int sys2MoveCooldown = 0;

    /**
     * Window state: the timer counts updates spent being watched, and retreating latches once the
     * timer passes 40. The hiding spot and the direction are both set at that moment, and the hide
     * progress is a percentage of an 8-block retreat.
     */
    private int windowVisibilityTimer = 0;
    private BlockPos windowHidingSpot = null;
    private boolean windowIsRetreating = false;
    private Vec3 retreatDirection = null;
    private int windowHideProgress = 0;
    /**
     * Changed only on the client, dropping 0.05 per update while hiding, so it goes from 1.0 to 0
     * in 20 updates, the same span the server waits before removing a hiding stalker.
     */
    private float clientFadeAlpha = 1.0f;
    /**
     * Server updates spent hiding; not saved, so a stalker loaded while hiding waits a fresh 20
     * updates.
     */
    private int hidingTicks = 0;
    private boolean hasBeenSeen = false;

    /**
     * Go state: the look and proximity timers count watched and close updates. Once enraged is
     * true, nothing in the class sets it back to false. The warning cooldown allows at most one
     * throttled message per 40 updates. Shake intensity is kept in 0 to 10 and copied to
     * SHAKE_INTENSITY at the end of tickGoStalker.
     */
    private int goLookTimer = 0;
    private int goProximityTimer = 0;
    private boolean goEnraged = false;
    private int goWarningCooldown = 0;
    private int goShakeIntensity = 0;

    public StalkerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /**
     * The four attribute values override the defaults taken from the PathfinderMob builder.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22279_, 1.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Every stalker starts as "sta_watch" with a 300-update lifespan unless whoever spawns it
     * calls the setters.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STALKER_TYPE, "sta_watch");
        this.f_19804_.m_135372_(MAX_LIFESPAN, 300);
        this.f_19804_.m_135372_(IS_HIDING, false);
        this.f_19804_.m_135372_(SHAKE_INTENSITY, 0);
    }

    public void setStalkerType(String type) {
        this.f_19804_.m_135381_(STALKER_TYPE, type);
    }

    public String getStalkerType() {
        return this.f_19804_.m_135370_(STALKER_TYPE);
    }

    /**
     * Writes both the field and the synced value; getMaxLifespan reads the synced value, and that
     * value is what the lifespan check in m_8119_ uses.
     */
    public void setMaxLifespan(int ticks) {
        this.maxLifespan = ticks;
        this.f_19804_.m_135381_(MAX_LIFESPAN, ticks);
    }

    public int getMaxLifespan() {
        return this.f_19804_.m_135370_(MAX_LIFESPAN);
    }

    public void setIsHiding(boolean hiding) {
        this.isHiding = hiding;
        this.f_19804_.m_135381_(IS_HIDING, hiding);
    }

    public boolean isHiding() {
        return this.f_19804_.m_135370_(IS_HIDING);
    }

    public float getClientFadeAlpha() {
        return clientFadeAlpha;
    }

    /**
     * Only the UUID is kept, so getTargetPlayer must look the player up again each time and gets
     * null while that player is not in this level.
     */
    public void setTargetPlayer(ServerPlayer player) {
        this.targetPlayerId = player.m_20148_();
    }

    public int getShakeIntensity() {
        return this.f_19804_.m_135370_(SHAKE_INTENSITY);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    /**
     * Damage whose m_7639_ source is a Player is turned away here, before reaching super.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof Player) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * These overrides return false or do nothing, which switches the inherited behaviour off for
     * this entity.
     */
    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public void m_5997_(double x, double y, double z) {
    }

    /**
     * hidingTicks, sys2MoveCooldown, goWarningCooldown, goShakeIntensity and clientFadeAlpha are
     * not written, so they restart at their defaults after a load.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("StalkerType", this.getStalkerType());
        tag.m_128405_("MaxLifespan", this.getMaxLifespan());
        tag.m_128379_("IsHiding", this.isHiding());
        tag.m_128405_("WindowVisibilityTimer", windowVisibilityTimer);
        tag.m_128379_("WindowIsRetreating", windowIsRetreating);
        tag.m_128405_("WindowHideProgress", windowHideProgress);
        tag.m_128405_("GoLookTimer", goLookTimer);
        tag.m_128405_("GoProximityTimer", goProximityTimer);
        tag.m_128379_("GoEnraged", goEnraged);
        if (targetPlayerId != null) {
            tag.m_128362_("TargetPlayer", targetPlayerId);
        }
        if (windowHidingSpot != null) {
            tag.m_128405_("WindowHidingX", windowHidingSpot.m_123341_());
            tag.m_128405_("WindowHidingY", windowHidingSpot.m_123342_());
            tag.m_128405_("WindowHidingZ", windowHidingSpot.m_123343_());
        }
        if (retreatDirection != null) {
            // Stored as fixed-point integers (thousandths)
            tag.m_128405_("RetreatDirX", (int)(retreatDirection.f_82479_ * 1000));
            tag.m_128405_("RetreatDirY", (int)(retreatDirection.f_82480_ * 1000));
            tag.m_128405_("RetreatDirZ", (int)(retreatDirection.f_82481_ * 1000));
        }
    }

    /**
     * Each key is optional. The synced values go through their setters so that clients receive
     * them too. The hiding spot is read only when X is present, since save writes X, Y and Z
     * together.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("StalkerType")) {
            this.setStalkerType(tag.m_128461_("StalkerType"));
        }
        if (tag.m_128441_("MaxLifespan")) {
            this.setMaxLifespan(tag.m_128451_("MaxLifespan"));
        }
        if (tag.m_128441_("IsHiding")) {
            this.setIsHiding(tag.m_128471_("IsHiding"));
        }
        if (tag.m_128441_("WindowVisibilityTimer")) {
            windowVisibilityTimer = tag.m_128451_("WindowVisibilityTimer");
        }
        if (tag.m_128441_("WindowIsRetreating")) {
            windowIsRetreating = tag.m_128471_("WindowIsRetreating");
        }
        if (tag.m_128441_("WindowHideProgress")) {
            windowHideProgress = tag.m_128451_("WindowHideProgress");
        }
        if (tag.m_128441_("GoLookTimer")) {
            goLookTimer = tag.m_128451_("GoLookTimer");
        }
        if (tag.m_128441_("GoProximityTimer")) {
            goProximityTimer = tag.m_128451_("GoProximityTimer");
        }
        if (tag.m_128441_("GoEnraged")) {
            goEnraged = tag.m_128471_("GoEnraged");
        }
        // The UUID key is tested with a different tag method than the others, matching how
        // m_128362_ stored it.
        if (tag.m_128403_("TargetPlayer")) {
            targetPlayerId = tag.m_128342_("TargetPlayer");
        }
        if (tag.m_128441_("WindowHidingX")) {
            int x = tag.m_128451_("WindowHidingX");
            int y = tag.m_128451_("WindowHidingY");
            int z = tag.m_128451_("WindowHidingZ");
            windowHidingSpot = new BlockPos(x, y, z);
        }
        if (tag.m_128441_("RetreatDirX")) {
            double x = tag.m_128451_("RetreatDirX") / 1000.0;
            double y = tag.m_128451_("RetreatDirY") / 1000.0;
            double z = tag.m_128451_("RetreatDirZ") / 1000.0;
            retreatDirection = new Vec3(x, y, z);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // On the client only the fade alpha changes. Every decision below runs on the server and
        // reaches clients through synced data.
        if (this.m_9236_().f_46443_) {
            if (isHiding()) {
                clientFadeAlpha = Math.max(0, clientFadeAlpha - 0.05f);
            }
            return;
        }

        // Any type string outside these names gets the plain watcher path: face the player and
        // hide when within 3 blocks.
        String stalkerType = getStalkerType();
        boolean isGoStalker = stalkerType.equals("go_watch")
            || stalkerType.equals("go_watch2")
            || stalkerType.equals("go_watch3")
            || stalkerType.equals("window_go_stalker");
        boolean isWindowStalker = stalkerType.equals("window_stalker");
        boolean isSys2 = stalkerType.equals("sta_sys2");

        // With no player within 64 blocks, only the hiding and lifespan logic below runs.
        Player player = this.m_9236_().m_45930_(this, 64.0D);
        if (player != null) {
            if (isGoStalker) {
                tickGoStalker(player);
            } else {
                // The maximum turn of 180 makes the stalker face the player fully on each update.
                // Body and head yaw are copied so the model does not lag. This is skipped while
                // hiding or retreating.
                if (!isHiding() && !windowIsRetreating) {
                    this.m_21391_(player, 180.0f, 180.0f);
                    this.f_20883_ = this.m_146908_();
                    this.f_20885_ = this.m_146908_();
                }

                if (isWindowStalker || stalkerType.equals("window_go_stalker")) {
                    tickWindowStalker(player);
                }

                // The squared distance is compared with 9.0, meaning closer than 3 blocks.
                if (!isHiding() && !isGoStalker && !isSys2 && !stalkerType.equals("window_go_stalker") && this.m_20280_(player) < 9.0D) {
                    setIsHiding(true);
                }

                if (isSys2) {
                    tickSys2(player);
                }
            }
        }

        // With the default lifespan of 300, hiding begins when f_19797_ reaches 280, and removal
        // follows 20 updates later, near 300. A close player can start the countdown earlier.
        if (isHiding()) {
            hidingTicks++;
            if (hidingTicks >= 20) {
                this.m_146870_();
                return;
            }
        } else if (this.f_19797_ >= getMaxLifespan() - 20) {
            setIsHiding(true);
        }

    }

    /**
     * The stalker moves only on updates when the player is watching. After more than 40 watched
     * updates it latches a retreat away from the player and slides 0.3 blocks per watched update
     * toward the hiding spot. It is removed once it is within 0.5 blocks of that spot.
     */
    private void tickWindowStalker(Player player) {
        boolean playerLookingAt = isPlayerLookingAtMe(player, 0.7);

        if (playerLookingAt) {
            windowVisibilityTimer++;

            if (windowVisibilityTimer > 40 && !windowIsRetreating) {
                windowIsRetreating = true;
                // This is the unit vector from the player to the stalker, so the retreat heads
                // directly away from the player.
                retreatDirection = this.m_20182_().m_82546_(player.m_20182_()).m_82541_();

                windowHidingSpot = findNearestWallBehind(player);
            }

            if (windowIsRetreating && retreatDirection != null) {
                double retreatSpeed = 0.3;
                Vec3 currentPos = this.m_20182_();
                Vec3 targetPos;

                if (windowHidingSpot != null) {
                    targetPos = Vec3.m_82512_(windowHidingSpot);
                } else {
                    targetPos = currentPos.m_82549_(retreatDirection.m_82490_(8.0));
                }

                Vec3 toTarget = targetPos.m_82546_(currentPos);
                double distanceToTarget = toTarget.m_82553_();

                if (distanceToTarget > 0.5) {
                    Vec3 moveVector = toTarget.m_82541_().m_82490_(retreatSpeed);
                    Vec3 newPos = currentPos.m_82549_(moveVector);
                    this.m_146884_(newPos);

                    this.m_21391_(player, 180.0f, 180.0f);
                    this.f_20883_ = this.m_146908_();
                    this.f_20885_ = this.m_146908_();

                    // Progress is measured against 8 blocks: 2.4 blocks left gives 0.7, stored as
                    // 70. Being farther than 8 blocks gives a negative value, which still counts
                    // as under 30.
                    double progress = 1.0 - (distanceToTarget / 8.0);
                    windowHideProgress = (int)(progress * 100);
                } else {
                    this.m_146870_();
                }
            }
        } else {
            if (windowVisibilityTimer > 0) {
                windowVisibilityTimer = Math.max(0, windowVisibilityTimer - 1);
            }

            // The retreat resets only when the watch timer has decayed to 0 and progress is under
            // 30. For example, at 25 it resets, but at 40 it stays latched and resumes on the next
            // watched update.
            if (windowVisibilityTimer == 0 && windowHideProgress < 30) {
                windowIsRetreating = false;
                windowHidingSpot = null;
                retreatDirection = null;
                windowHideProgress = 0;
            }
        }
    }

    /**
     * Walks 3 to 8 blocks along the horizontal part of the player-to-stalker direction, checking
     * three heights at each step, and returns the cell one step short of the first solid wall. The
     * casts truncate: with a direction of (0.6, 0, 0.8) at distance 3 the offset is (1, y, 2).
     * With no wall found it returns the spot 5 steps out at the same height.
     */
    private BlockPos findNearestWallBehind(Player player) {
        BlockPos currentPos = this.m_20183_();
        ServerLevel level = (ServerLevel) this.m_9236_();
        Vec3 playerToStalker = this.m_20182_().m_82546_(player.m_20182_()).m_82541_();

        for (int distance = 3; distance <= 8; distance++) {
            for (int yOffset = -1; yOffset <= 1; yOffset++) {
                BlockPos checkPos = currentPos.m_7918_(
                    (int)(playerToStalker.f_82479_ * distance),
                    yOffset,
                    (int)(playerToStalker.f_82481_ * distance)
                );

                if (isSolidWall(level, checkPos)) {
                    return currentPos.m_7918_(
                        (int)(playerToStalker.f_82479_ * (distance - 1)),
                        yOffset,
                        (int)(playerToStalker.f_82481_ * (distance - 1))
                    );
                }
            }
        }

        return currentPos.m_7918_(
            (int)(playerToStalker.f_82479_ * 5),
            0,
            (int)(playerToStalker.f_82481_ * 5)
        );
    }

    /**
     * Three tests must all pass. The dot product of the unit look vector and the unit
     * eye-to-centre vector must exceed the threshold, which is about 45 degrees for 0.7 and about
     * 41 degrees for 0.75. The distance must be 64 or less. A block ray from the eyes to the body
     * centre, ignoring fluids, must not be blocked early.
     */
    private boolean isPlayerLookingAtMe(Player player, double threshold) {
        Vec3 playerEyes = player.m_20299_(1.0f);
        Vec3 stalkerCenter = this.m_20182_().m_82520_(0, this.m_20206_() / 2.0f, 0);
        Vec3 toStalker = stalkerCenter.m_82546_(playerEyes).m_82541_();
        Vec3 playerLook = player.m_20154_();

        double dotProduct = playerLook.m_82526_(toStalker);
        if (dotProduct <= threshold) return false;

        double distance = playerEyes.m_82554_(stalkerCenter);
        if (distance > 64) return false;

        ServerLevel level = (ServerLevel) this.m_9236_();
        ClipContext clipContext = new ClipContext(
            playerEyes,
            stalkerCenter,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
        );

        BlockHitResult hitResult = level.m_45547_(clipContext);

        // Line of sight is blocked if a block is hit noticeably before the stalker
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            double hitDistance = playerEyes.m_82554_(hitResult.m_82450_());
            // The 0.5 slack lets a hit close to the stalker's centre, such as a block it overlaps,
            // still count as seen.
            if (hitDistance < distance - 0.5) {
                return false;
            }
        }

        return true;
    }

    /**
     * Two pressures build here. Being closer than 5 blocks adds 1 per update and being away
     * removes 2; more than 60 kills. Gaze adds 1 per watched update and removes 1 otherwise; more
     * than 200 enrages. Non-server players are ignored.
     */
    private void tickGoStalker(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        this.m_21391_(player, 180.0f, 180.0f);
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();

        double distance = Math.sqrt(this.m_20280_(player));
        boolean playerLookingAt = isPlayerLookingAtMe(player, 0.75);
        boolean playerClose = distance < 5.0;

        if (playerClose) {
            goProximityTimer++;
            // Example: a proximity timer of 8 gives min(10, 5 + 2) = 7, and 20 or more gives 10.
            // When the player is also watching, the gaze branch below overwrites this value.
            goShakeIntensity = Math.min(10, 5 + goProximityTimer / 4);

            if (goWarningCooldown == 0) {
                serverPlayer.m_5661_(
                    Component.m_237113_("\u00a7c\u00a7lIt's getting closer..."),
                    true
                );
                // The proximity warning sets the shared cooldown, so the gaze branch stays silent
                // on the same update.
                goWarningCooldown = 40;
            }

            // It takes 61 close updates to kill, and since the timer loses 2 per update away,
            // about 31 updates away clears it.
            if (goProximityTimer > 60) {
                killPlayer(serverPlayer);
                return;
            }
        } else {
            goProximityTimer = Math.max(0, goProximityTimer - 2);
        }

        if (playerLookingAt) {
            goLookTimer++;
            // Example: a look timer of 40 gives 3 + 5 = 8.
            goShakeIntensity = Math.min(10, 3 + goLookTimer / 8);

            if (goWarningCooldown == 0) {
                if (goLookTimer < 60) {
                    serverPlayer.m_5661_(
                        Component.m_237113_("\u00a7e\u00a7lYour gaze lingers..."),
                        true
                    );
                } else if (goLookTimer < 120) {
                    serverPlayer.m_5661_(
                        Component.m_237113_("\u00a76\u00a7lIt senses your stare..."),
                        true
                    );
                } else if (goLookTimer < 180) {
                    serverPlayer.m_5661_(
                        Component.m_237113_("\u00a7c\u00a7lSomething is wrong..."),
                        true
                    );
                }
                // The cooldown is set even when the look timer is between 180 and 200 and no tier
                // message is sent.
                goWarningCooldown = 40;
            }

            if (goLookTimer > 200) {
                goEnraged = true;
                // This message is outside the cooldown, so it repeats on every watched update past
                // 200.
                serverPlayer.m_5661_(
                    Component.m_237113_("\u00a74\u00a7l\u00a7nRUN."),
                    true
                );
            }
        } else {
            goLookTimer = Math.max(0, goLookTimer - 1);
            goShakeIntensity = Math.max(0, goShakeIntensity - 1);
        }

        if (goWarningCooldown > 0) {
            goWarningCooldown--;
        }

        // Once enraged, each update sets maximum shake and advances the attack, whether or not the
        // player is watching.
        if (goEnraged) {
            goShakeIntensity = 10;
            attackPlayer(serverPlayer, distance);
        }
        this.f_19804_.m_135381_(SHAKE_INTENSITY, goShakeIntensity);
    }

    /**
     * The step size depends on distance: more than 10 blocks gives 0.8 per update, more than 5
     * gives 0.5, and otherwise 0.3, so at 7 blocks it moves 0.5. It clears blocks around the next
     * cell first. It kills if its shifted box meets the player's box, and kills directly within
     * 1.5 blocks.
     */
    private void attackPlayer(ServerPlayer player, double distance) {
        if (distance > 1.5) {
            Vec3 direction = player.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            double speed = distance > 10.0 ? 0.8 : (distance > 5.0 ? 0.5 : 0.3);
            Vec3 nextPos = this.m_20182_().m_82549_(direction.m_82490_(speed));

            BlockPos targetPos = new BlockPos((int)Math.floor(nextPos.f_82479_), (int)Math.floor(nextPos.f_82480_), (int)Math.floor(nextPos.f_82481_));

            breakBlocksInPath(player, targetPos);

            AABB playerBox = player.m_20191_();
            AABB stalkerBox = this.m_20191_().m_82383_(nextPos.m_82546_(this.m_20182_()));

            if (stalkerBox.m_82381_(playerBox)) {
                killPlayer(player);
            } else {
                this.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);
            }
        } else {
            killPlayer(player);
        }
    }

    /**
     * Covers a 3×3 area, three blocks tall starting at the target cell, 27 cells in all. It skips
     * cells that pass m_60795_ and the two listed block types, and removes the rest with the flag
     * false.
     */
    private void breakBlocksInPath(ServerPlayer player, BlockPos target) {
        ServerLevel level = (ServerLevel) this.m_9236_();

        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos breakPos = target.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(breakPos);

                    if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_) && !state.m_60713_(Blocks.f_50375_)) {
                        level.m_46961_(breakPos, false);
                    }
                }
            }
        }
    }

    /**
     * The stalker discards itself after dealing the damage, whatever m_6469_ returns, so each
     * stalker kills at most once.
     */
    private void killPlayer(ServerPlayer player) {
        DamageSource damageSource = this.m_269291_().m_269333_(this);
        player.m_6469_(damageSource, 1000.0F);
        this.m_146870_();
    }

    private void tickSys2(Player fallbackPlayer) {
        Player target = getTargetPlayer();
        if (target == null) {
            target = fallbackPlayer;
        }

        // With no saved target online in this level, the nearest player passed in is chased instead.
        if (target == null || target.m_213877_()) {
            return;
        }

        // Within 2 blocks it kills a server player. For any other player type it just returns,
        // without moving.
        double distance = Math.sqrt(this.m_20280_(target));
        if (distance <= 2.0) {
            if (target instanceof ServerPlayer serverPlayer) {
                killPlayer(serverPlayer);
            }
            return;
        }

        this.m_21391_(target, 180.0f, 180.0f);
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();

        if (sys2MoveCooldown > 0) {
            sys2MoveCooldown--;
            return;
        }

        // The farther away, the more often and the larger the jumps towards the target
        sys2MoveCooldown = distance > 30.0 ? 30 : (distance > 20.0 ? 45 : (distance > 12.0 ? 65 : 90));

        // Worked values: at 35 blocks it waits 30 updates and steps 8 to 27 blocks away. At 25
        // blocks it waits 45 and steps 6 to 19. At 15 blocks it waits 65 and steps 4 to 11. At 10
        // blocks it waits 90 and steps 2 to 8. At 3 blocks the step is clamped to 2.
        double step = distance > 30.0 ? 8.0 : (distance > 20.0 ? 6.0 : (distance > 12.0 ? 4.0 : 2.0));
        double desiredDistance = Math.max(2.0, distance - step);

        Vec3 away = this.m_20182_().m_82546_(target.m_20182_());
        // When the stalker stands on the target, the reverse of the target's look vector is used,
        // so the landing point falls behind the player.
        if (away.m_82553_() < 0.01) {
            away = target.m_20154_().m_82490_(-1.0);
        }
        away = away.m_82541_();

        // The landing point lies on the line from the target toward the stalker, at the desired
        // distance from the target.
        Vec3 next = target.m_20182_().m_82549_(away.m_82490_(desiredDistance));
        BlockPos nextPos = findSafeTeleportPos(
            new BlockPos((int)Math.floor(next.f_82479_), (int)Math.floor(next.f_82480_), (int)Math.floor(next.f_82481_)),
            target.m_20183_()
        );

        // Adding 0.5 to X and Z centres the stalker in the chosen cell.
        this.m_6034_(nextPos.m_123341_() + 0.5, nextPos.m_123342_(), nextPos.m_123343_() + 0.5);
    }

    /**
     * Returns null on a non-server level or with no stored UUID. Otherwise it looks the UUID up in
     * the server's player list and returns the player only when that player's m_284548_ is this
     * same level.
     */
    private Player getTargetPlayer() {
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return null;
        }
        ServerLevel level = (ServerLevel) this.m_9236_();
        if (targetPlayerId == null) {
            return null;
        }
        ServerPlayer target = level.m_7654_().m_6846_().m_11259_(targetPlayerId);
        return target != null && target.m_284548_() == level ? target : null;
    }

    /**
     * Searches shells of growing horizontal radius from 0 to 5 around the preferred cell, with a
     * vertical span of -3 to +3 at each radius, and returns the first cell canStandAt accepts.
     * Inner cells are tested again at larger radii. If nothing fits, the current cell is returned,
     * so the stalker stays put.
     */
    private BlockPos findSafeTeleportPos(BlockPos preferred, BlockPos fallbackCenter) {
        for (int radius = 0; radius <= 5; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int y = -3; y <= 3; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        BlockPos pos = preferred.m_7918_(x, y, z);
                        if (canStandAt(pos)) {
                            return pos;
                        }
                    }
                }
            }
        }
        return this.m_20183_();
    }

    /**
     * The cell and the one above must pass m_60795_, and the cell below must pass m_60838_.
     */
    private boolean canStandAt(BlockPos pos) {
        return this.m_9236_().m_8055_(pos).m_60795_()
            && this.m_9236_().m_8055_(pos.m_7494_()).m_60795_()
            && this.m_9236_().m_8055_(pos.m_7495_()).m_60838_(this.m_9236_(), pos.m_7495_());
    }

    /**
     * A wall cell must fail m_60795_ and pass both of the other state tests.
     */
    private boolean isSolidWall(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_() &&
               state.m_60804_(level, pos) &&
               state.m_60838_(level, pos);
    }

    // Only falling out of the world can hurt it
    @Override
    public boolean m_6673_(DamageSource source) {
        return source != this.m_269291_().m_269341_();
    }
}
