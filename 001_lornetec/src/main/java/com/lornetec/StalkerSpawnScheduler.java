package com.lornetec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StalkerSpawnScheduler {
    
    // Store timers for each player
    private static final Map<UUID, Map<String, Integer>> playerTimers = new HashMap<>();
    
    // NBT tag for storing timers in player data
    private static final String NBT_TAG = "stalker_guaranteed_spawn_timers";
    
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        
        ServerPlayer player = (ServerPlayer) event.getEntity();
        UUID playerId = player.m_20148_();
        
        // Load timers from player's persistent data
        CompoundTag playerData = player.getPersistentData();
        // Restores counts saved at logout. Without a saved tag, the map is created on the first
        // config-mode tick.
        if (playerData.m_128441_(NBT_TAG)) {
            CompoundTag timersData = playerData.m_128469_(NBT_TAG);
            Map<String, Integer> timers = new HashMap<>();
            for (String key : timersData.m_128431_()) {
                timers.put(key, timersData.m_128451_(key));
            }
            playerTimers.put(playerId, timers);
        }
    }
    
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        
        ServerPlayer player = (ServerPlayer) event.getEntity();
        UUID playerId = player.m_20148_();
        
        // Save timers to player's persistent data
        if (playerTimers.containsKey(playerId)) {
            CompoundTag playerData = player.getPersistentData();
            CompoundTag timersData = new CompoundTag();
            
            Map<String, Integer> timers = playerTimers.get(playerId);
            for (Map.Entry<String, Integer> entry : timers.entrySet()) {
                timersData.m_128405_(entry.getKey(), entry.getValue());
            }
            
            playerData.m_128365_(NBT_TAG, timersData);
        }
        
        // Remove from cache
        playerTimers.remove(playerId);
    }
    
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so the check runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer)) return;
        
        ServerPlayer player = (ServerPlayer) event.player;
        if (player.m_9236_().f_46443_) return; // Skip client side
        
        // Check if config spawn mode is active
        if (!StalkerConfigCommand.isConfigSpawnActive()) {
            // Config mode is OFF - let random spawning handle it
            return;
        }
        
        UUID playerId = player.m_20148_();
        
        // Initialize timers for this player if needed
        if (!playerTimers.containsKey(playerId)) {
            // Entries are created only in config mode.
            playerTimers.put(playerId, new HashMap<>());
        }
        
        Map<String, Integer> timers = playerTimers.get(playerId);
        
        // Check every second (20 ticks)
        if (player.f_19797_ % 20 == 0) {
            checkGuaranteedSpawns(player, timers);
        }
    }
    
    private void checkGuaranteedSpawns(ServerPlayer player, Map<String, Integer> timers) {
        // Get spawn configs from commands
        Map<String, Integer> spawnConfig = StalkerConfigCommand.getSpawnTimers();
        
        for (Map.Entry<String, Integer> entry : spawnConfig.entrySet()) {
            String stalkerType = entry.getKey();
            int minutes = entry.getValue();
            
            // A disabled type drops to 0, so re-enabling it starts the full wait again.
            if (minutes == 0) {
                // Reset timer if disabled
                timers.put(stalkerType, 0);
                continue;
            }
            
            // Special condition for sta_sys2 - only spawn in caves
            if (stalkerType.equals("sta_sys2")) {
                // Both Y below 50 and light below 8 are needed. Outside the cave the count caps
                // exactly at the threshold, because it is a multiple of 20, so a later dark-cave
                // check spawns at once.
                boolean inCave = player.m_20186_() < 50;
                int lightLevel = player.m_9236_().m_46803_(player.m_20183_());
                boolean inDarkness = lightLevel < 8;
                
                if (!inCave || !inDarkness) {
                    // Outside a dark cave: keep counting up to the threshold, but never spawn
                    int currentTicks = timers.getOrDefault(stalkerType, 0);
                    int ticksRequired = minutes * 60 * 20;
                    if (currentTicks < ticksRequired) {
                        timers.put(stalkerType, currentTicks + 20);
                    }
                    continue;
                }
            }
            
            // Convert minutes to ticks
            int ticksRequired = minutes * 60 * 20; // minutes * 60 seconds * 20 ticks per second
            
            // Get current timer value
            int currentTicks = timers.getOrDefault(stalkerType, 0);
            
            // Uses >= because the count can sit above the threshold after the configured minutes
            // are lowered.
            if (currentTicks >= ticksRequired) {
                // Try to spawn
                if (StalkerSpawner.spawnStalker(player, stalkerType)) {
                    // Reset timer after successful spawn
                    timers.put(stalkerType, 0);
                } else {
                    // Failed to spawn, retry in a few seconds
                    timers.put(stalkerType, ticksRequired - 100); // Keep it close to ready
                }
            } else {
                // Increment timer
                timers.put(stalkerType, currentTicks + 20);
            }
        }
    }

}
