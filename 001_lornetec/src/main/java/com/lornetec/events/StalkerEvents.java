package com.lornetec.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side scares per player: paper notes and digging sounds. The handler is an instance
 * method, so an instance must be registered on the event bus. All timers are static, so every
 * instance shares them.
 */
public class StalkerEvents {
    
    private static final Random RANDOM = new Random();
    
    // Remaining cooldown ticks for each player
    private static final Map<UUID, Integer> playerEventTimers = new HashMap<>();
    /**
     * Both maps are keyed by player UUID, and a missing entry counts as 0, meaning no cooldown.
     */
    private static final Map<UUID, Integer> playerDigSoundTimers = new HashMap<>();
    /**
     * Work waiting for the server tick it names, run at that tick's end. A TickTask handed to the
     * server would run as soon as the server has time, whatever tick it names.
     */
    private static final Map<Integer, List<Runnable>> delayedTasks = new HashMap<>();
    
    // Configuration
    private static final int CHANCE_PAPER_EVENT = 6000; // 1/6000 chance per second for paper
    /**
     * The dig check runs on every tick, so at 20 ticks per second the mean wait is 4000 ticks, or
     * 200 seconds, while the conditions hold.
     */
    private static final int CHANCE_DIG_SOUND_EVENT = 4000; // 1/4000 chance per tick when conditions met
    private static final int MIN_EVENT_INTERVAL = 600; // 30 seconds in ticks
    
    // Paper messages
    private static final String[] PAPER_MESSAGES = {
        "§4I see you",
        "§cDon't be afraid of me",
        "§6Look behind you",
        "§5You're not alone",
        "§7It's watching",
        "§8Run while you can",
        "§4We've been waiting",
        "§cYou can't hide forever",
        "§6I'm getting closer",
        "§5Turn around",
        "§7Did you hear that?",
        "§8Soon...",
        "§4Your fear feeds me",
        "§cI know where you are",
        "§6Don't look at the corner",
        "§4Behind the wall",
        "§cCan you hear me digging?",
        "§5Almost there",
        "§7The darkness knows your name"
    };
    
    public static void runAtTick(int tick, Runnable task) {
        delayedTasks.computeIfAbsent(tick, t -> new ArrayList<>()).add(task);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        List<Runnable> due = delayedTasks.remove(event.getServer().m_129921_());
        if (due != null) due.forEach(Runnable::run);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, so each player is handled once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer)) return;
        
        ServerPlayer player = (ServerPlayer) event.player;
        if (player.m_9236_().f_46443_) return; // Server side only
        
        UUID playerId = player.m_20148_();
        
        // Check if player is on cooldown for events
        int cooldownTimer = playerEventTimers.getOrDefault(playerId, 0);
        // During the paper cooldown the method returns here. Dig sound checks therefore also pause
        // for the 600 ticks after a paper.
        if (cooldownTimer > 0) {
            playerEventTimers.put(playerId, cooldownTimer - 1);
            return;
        }
        
        // Only check every second (20 ticks)
        if (player.f_19797_ % 20 != 0) {
            // Still check dig sounds every tick for conditions
            checkDigSounds(player);
            return;
        }
        
        // Check for paper event
        checkEvents(player);
        
        // Check for dig sound event
        checkDigSounds(player);
    }
    
    private void checkEvents(ServerPlayer player) {
        // Check for paper event
        if (RANDOM.nextInt(CHANCE_PAPER_EVENT) == 0) {
            triggerPaperEvent(player);
            setEventCooldown(player);
            return; // Only one event per tick
        }
    }
    
    private void checkDigSounds(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        
        // Check conditions: Y < 50 and very dark
        boolean inCave = player.m_20186_() < 50;
        boolean inDarkness = player.m_9236_().m_46803_(player.m_20183_()) < 8;
        
        // Any tick outside these conditions zeroes the dig timer, so stepping out and back in
        // skips the rest of the cooldown.
        if (inCave && inDarkness) {
            int digTimer = playerDigSoundTimers.getOrDefault(playerId, 0);
            if (digTimer > 0) {
                playerDigSoundTimers.put(playerId, digTimer - 1);
            } else if (RANDOM.nextInt(CHANCE_DIG_SOUND_EVENT) == 0) {
                triggerDigSoundEvent(player);
                // nextInt(400) yields 0 to 399, so the cooldown is 400 to 799 ticks.
                playerDigSoundTimers.put(playerId, 400 + RANDOM.nextInt(400)); // 20-40 seconds cooldown
            }
        } else {
            // Reset timer when not in condition
            playerDigSoundTimers.put(playerId, 0);
        }
    }
    
    public void triggerPaperEvent(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        
        // Select a random message
        String message = PAPER_MESSAGES[RANDOM.nextInt(PAPER_MESSAGES.length)];
        
        // Find a spawn position 3-7 blocks away from player
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        double distance = 3 + RANDOM.nextDouble() * 4;
        
        Vec3 playerPos = player.m_20182_();
        double x = playerPos.f_82479_ + Math.cos(angle) * distance;
        double y = playerPos.f_82480_ + RANDOM.nextDouble() * 2 - 1; // -1 to +1 Y variance
        double z = playerPos.f_82481_ + Math.sin(angle) * distance;
        
        BlockPos spawnPos = new BlockPos((int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z));
        
        // Find solid ground
        int attempts = 0;
        // The search goes at most 10 blocks down. If the block below still matches m_60795_ after
        // that, the paper spawns there anyway.
        while (attempts < 10 && level.m_8055_(spawnPos.m_7495_()).m_60795_()) {
            spawnPos = spawnPos.m_7495_();
            attempts++;
        }
        
        // Create the paper item entity
        ItemStack paper = new ItemStack(Items.f_42516_);
        paper.m_41714_(Component.m_237113_(message));
        
        // Create item entity at position
        ItemEntity paperEntity = new ItemEntity(level, 
            spawnPos.m_123341_() + 0.5, 
            spawnPos.m_123342_() + 1.0, 
            spawnPos.m_123343_() + 0.5, 
            paper);
        paperEntity.m_149678_();
        
        // Spawn the paper
        level.m_7967_(paperEntity);
        
        // Play a quiet sound at the spawn position
        level.m_5594_(null, spawnPos,
            SoundEvents.f_12019_, SoundSource.AMBIENT, 0.3f, 0.5f);
    }
    
    public void triggerDigSoundEvent(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos playerPos = player.m_20183_();
        
        // Random direction for sound origin (8-15 blocks away)
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // Truncating each offset can shorten it by up to one block per axis.
        double startDistance = 8 + RANDOM.nextDouble() * 7; // 8-15 blocks
        
        BlockPos startPos = playerPos.m_7918_(
            (int)(Math.cos(angle) * startDistance),
            RANDOM.nextInt(3) - 1, // -1 to +1 Y variation
            (int)(Math.sin(angle) * startDistance)
        );
        
        // Determine block type for sounds
        BlockState blockState = level.m_8055_(startPos);
        // The material is read once from the start block and all later sounds use it. Blocks not
        // listed, air included, count as STONE.
        DigMaterial material = getDigMaterial(blockState);
        
        // Start digging sequence
        int totalBlocks = 25 + RANDOM.nextInt(16); // 25-40 blocks
        Vec3 direction = Vec3.m_82512_(playerPos).m_82546_(Vec3.m_82512_(startPos)).m_82541_();
        
        // Start digging the first block
        scheduleBlockDigging(level, startPos, direction, material, 0, totalBlocks, 5);
    }
    
    private void scheduleBlockDigging(ServerLevel level, BlockPos pos, Vec3 direction, DigMaterial material, 
                                     int blocksDug, int totalBlocks, int delayTicks) {
        level.m_7654_().execute(() -> {
            // This is the only stop condition, and each finished block adds one to blocksDug.
            if (blocksDug >= totalBlocks) {
                return; // Done digging
            }
            
            // Play 3-5 hit sounds for this block
            digSingleBlock(level, pos, direction, material, blocksDug, totalBlocks);
        });
    }
    
    private void digSingleBlock(ServerLevel level, BlockPos pos, Vec3 direction, DigMaterial material,
                               int blocksDug, int totalBlocks) {
        // Play multiple hit sounds (3-5 hits)
        SoundEvent[] hitSounds = getHitSounds(material);
        SoundEvent breakSound = getBreakSound(material);
        
        // Each block plays 3 to 5 hits 5 to 8 ticks apart, then waits 8 to 12 ticks. For example,
        // 4 hits at 6 ticks plus 10 gives 34 ticks per block.
        int hits = 3 + RANDOM.nextInt(3); // 3-5 hits per block
        playHits(level, pos, hitSounds, 0, hits, breakSound, direction, material, blocksDug, totalBlocks);
    }
    
    private void playHits(ServerLevel level, BlockPos pos, SoundEvent[] hitSounds, int currentHit, int totalHits,
                         SoundEvent breakSound, Vec3 direction, DigMaterial material, int blocksDug, int totalBlocks) {
        // After the last hit, rounding direction x and z gives steps of -1, 0 or 1. For example,
        // (0.6, 0.1, -0.8) steps (1, y, -1). y is random from -1 to 1 and does not follow the
        // direction.
        if (currentHit < totalHits) {
            // Play hit sound with slight variation
            level.m_5594_(null, pos,
                hitSounds[RANDOM.nextInt(hitSounds.length)],
                SoundSource.BLOCKS, 0.9f, 0.8f + RANDOM.nextFloat() * 0.4f);
            
            // Schedule next hit after a short tick delay
            int delay = 5 + RANDOM.nextInt(4); // 5-8 MC ticks between hits
            // The next hit runs at the server's m_129921_ value plus delay.
            runAtTick(level.m_7654_().m_129921_() + delay, () -> {
                playHits(level, pos, hitSounds, currentHit + 1, totalHits, breakSound, direction, material, blocksDug, totalBlocks);
            });
        } else {
            // Final break sound
            level.m_5594_(null, pos, breakSound, 
                SoundSource.BLOCKS, 1.0f, 0.8f + RANDOM.nextFloat() * 0.3f);
            
            // Move to next block position
            BlockPos nextPos = pos.m_7918_(
                (int)Math.round(direction.f_82479_),
                RANDOM.nextInt(3) - 1, // Y variation
                (int)Math.round(direction.f_82481_)
            );
            
            // Schedule next block after a tick delay
            int nextBlockDelay = 8 + RANDOM.nextInt(5); // 8-12 MC ticks before next block
            runAtTick(level.m_7654_().m_129921_() + nextBlockDelay, 
                () -> scheduleBlockDigging(level, nextPos, direction, material, blocksDug + 1, totalBlocks, nextBlockDelay));
        }
    }
    
    private enum DigMaterial {
        STONE, DIRT, GRAVEL, SAND
    }
    
    private DigMaterial getDigMaterial(BlockState state) {
        // Stone-like blocks
        if (state.m_60713_(Blocks.f_50069_) ||
            state.m_60713_(Blocks.f_50652_) ||
            state.m_60713_(Blocks.f_152550_) ||
            state.m_60713_(Blocks.f_50334_) ||
            state.m_60713_(Blocks.f_50228_) ||
            state.m_60713_(Blocks.f_50122_) ||
            state.m_60713_(Blocks.f_152496_)) {
            return DigMaterial.STONE;
        } else if (state.m_60713_(Blocks.f_50493_) || // Dirt-like blocks
                   state.m_60713_(Blocks.f_50440_) ||
                   state.m_60713_(Blocks.f_50546_)) {
            return DigMaterial.DIRT;
        } else if (state.m_60713_(Blocks.f_49994_)) {
            return DigMaterial.GRAVEL;
        } else if (state.m_60713_(Blocks.f_49992_)) {
            return DigMaterial.SAND;
        }
        return DigMaterial.STONE; // Default
    }
    
    /**
     * One entry is picked uniformly, so duplicates act as weights. Stone plays f_144110_ one time
     * in four.
     */
    private SoundEvent[] getHitSounds(DigMaterial material) {
        switch (material) {
            case DIRT:
                return new SoundEvent[] {
                    SoundEvents.f_11995_,
                    SoundEvents.f_11995_
                };
            case GRAVEL:
                return new SoundEvent[] {
                    SoundEvents.f_11995_,
                    SoundEvents.f_11995_,
                    SoundEvents.f_11995_
                };
            case SAND:
                return new SoundEvent[] {
                    SoundEvents.f_12333_,
                    SoundEvents.f_12333_
                };
            case STONE:
            default:
                return new SoundEvent[] {
                    SoundEvents.f_12446_,
                    SoundEvents.f_12446_,
                    SoundEvents.f_12446_,
                    SoundEvents.f_144110_
                };
        }
    }
    
    private SoundEvent getBreakSound(DigMaterial material) {
        switch (material) {
            case DIRT:
                return SoundEvents.f_11993_;
            case GRAVEL:
                return SoundEvents.f_11993_; // Same sound as dirt
            case SAND:
                return SoundEvents.f_12331_;
            case STONE:
            default:
                return SoundEvents.f_12442_;
        }
    }
    
    private void setEventCooldown(ServerPlayer player) {
        // Counted down once per player tick in onPlayerTick.
        playerEventTimers.put(player.m_20148_(), MIN_EVENT_INTERVAL);
    }
}
