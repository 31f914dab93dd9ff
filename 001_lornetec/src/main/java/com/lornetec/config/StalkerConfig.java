/*
 * Runs once per server player tick to pick and spawn stalker types at random, one per cooldown.
 * onPlayerTick counts down a per-name cooldown in the static playerTimers map. Once the cooldown
 * reaches zero, it calls checkStalkerSpawn every 20 ticks. That method tries a fixed sequence of
 * conditional random rolls, and the first roll that wins goes through spawnStalker. spawnStalker
 * resets the cooldown and delegates to StalkerSpawner. Nothing runs while
 * StalkerConfigCommand.isConfigSpawnActive() is true.
 */
package com.lornetec.config;

import com.lornetec.StalkerConfigCommand;
import com.lornetec.StalkerSpawner;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StalkerConfig {
    
    private static final Random RANDOM = new Random();
    // Remaining cooldown ticks per player name
    private static final Map<String, Integer> playerTimers = new HashMap<>();
    
    /**
     * Each CHANCE value is the N in a 1-in-N roll made on every check where its conditions hold.
     */
    public static final int CHANCE_WATCH = 4000;
    public static final int CHANCE_WATCH2 = 4500;
    public static final int CHANCE_SYS2 = 2500;
    public static final int CHANCE_WINDOW = 3000;
    public static final int CHANCE_GO_WATCH = 6000;
    public static final int CHANCE_GO_WATCH2 = 7000;
    public static final int CHANCE_WINDOW_GO = 5000;
    
    /**
     * Cooldown in ticks set after any spawn; at 20 ticks per second this is 60 seconds.
     */
    public static final int MIN_SPAWN_INTERVAL = 1200;
    
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        
        if (serverPlayer.m_9236_().f_46443_) return;
        
        if (StalkerConfigCommand.isConfigSpawnActive()) return;
        
        // Timers are keyed by this string, not by the player object, so equal strings share one
        // cooldown.
        String playerName = serverPlayer.m_7755_().getString();
        int timer = playerTimers.getOrDefault(playerName, 0);
        
        // The cooldown drops by one on every END tick, so 1200 ticks must pass before checks
        // resume.
        if (timer > 0) {
            playerTimers.put(playerName, timer - 1);
            return;
        }
        
        // Only ticks where this counter is a multiple of 20 run the checks, which cuts the roll
        // rate twentyfold.
        if (serverPlayer.f_19797_ % 20 != 0) return;
        
        checkStalkerSpawn(serverPlayer);
    }
    
    /**
     * The checks run in priority order and each makes its own roll. The first winner spawns and
     * returns, so later types are only tried when earlier rolls fail.
     */
    private void checkStalkerSpawn(ServerPlayer player) {
        Level level = player.m_9236_();
        BlockPos pos = player.m_20183_();
        
        int lightLevel = level.m_46803_(pos);
        boolean inCave = player.m_20186_() < 50;
        boolean nearWindow = checkNearWindow(player);
        boolean openSky = level.m_45527_(pos.m_7494_());
        
        if (openSky && lightLevel < 12 && RANDOM.nextInt(CHANCE_WATCH) == 0) {
            spawnStalker(player, "sta_watch");
            return;
        }
        
        if (openSky && !nearWindow && RANDOM.nextInt(CHANCE_WATCH2) == 0) {
            spawnStalker(player, "sta_watch2");
            return;
        }
        
        if (inCave && lightLevel < 8 && RANDOM.nextInt(CHANCE_SYS2) == 0) {
            spawnStalker(player, "sta_sys2");
            return;
        }
        
        if (nearWindow && RANDOM.nextInt(CHANCE_WINDOW) == 0) {
            spawnStalker(player, "window_stalker");
            return;
        }
        
        if (openSky && lightLevel < 12 && RANDOM.nextInt(CHANCE_GO_WATCH) == 0) {
            spawnStalker(player, "go_watch");
            return;
        }
        
        // The two types split this win evenly, so each is 1 in 14000 per check that reaches here.
        if (openSky && !nearWindow && RANDOM.nextInt(CHANCE_GO_WATCH2) == 0) {
            if (RANDOM.nextInt(2) == 0) {
                spawnStalker(player, "go_watch2");
            } else {
                spawnStalker(player, "go_watch3");
            }
            return;
        }
        
        if (nearWindow && RANDOM.nextInt(CHANCE_WINDOW_GO) == 0) {
            spawnStalker(player, "window_go_stalker");
        }
    }
    
    /**
     * The cooldown is reset before delegating, even if StalkerSpawner returns false.
     */
    public static boolean spawnStalker(ServerPlayer player, String type) {
        playerTimers.put(player.m_7755_().getString(), MIN_SPAWN_INTERVAL);
        return StalkerSpawner.spawnStalker(player, type);
    }
    
    /**
     * Scans an 11×6×11 box (726 positions) around the player and stops at the first glass-like
     * block.
     */
    private boolean checkNearWindow(ServerPlayer player) {
        BlockPos pos = player.m_20183_();
        Level level = player.m_9236_();
        
        for (int dx = -5; dx <= 5; dx++) {
            for (int dy = -2; dy <= 3; dy++) {
                for (int dz = -5; dz <= 5; dz++) {
                    BlockPos checkPos = pos.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(checkPos);
                    if (isGlass(state)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Matches two specific block constants, or any block whose m_7705_ string contains "glass".
     */
    private boolean isGlass(BlockState state) {
        return state.m_60713_(Blocks.f_50058_) || 
               state.m_60713_(Blocks.f_50185_) ||
               state.m_60734_().m_7705_().contains("glass");
    }
}
