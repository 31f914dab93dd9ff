/*
 * Holds a shared table of spawn intervals in minutes, one per stalker type, and exposes it through
 * the operator-only /stalker-config command, whose subcommands show the mode, set or read one
 * interval, list them all, or zero them. The table alone decides the mode: any value above 0 means
 * config mode, and all zeros means auto-spawn mode. StalkerSpawnScheduler reads this same map
 * every second for each player, and spawns a configured type once that player's counter reaches
 * the interval, so changes here take effect on the next check.
 */
package com.lornetec;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class StalkerConfigCommand {
    /**
     * Keys are the eight stalker names set in the static block. The commands here reject unknown
     * names and never add a key, and values stay within 0 to 60 because of the argument bounds.
     */
    private static final Map<String, Integer> SPAWN_TIMERS = new HashMap<>();
    
    static {
        // Default timers (0 means disabled)
        SPAWN_TIMERS.put("sta_watch", 0);
        SPAWN_TIMERS.put("sta_watch2", 0);
        SPAWN_TIMERS.put("sta_sys2", 0);
        SPAWN_TIMERS.put("window_stalker", 0);
        SPAWN_TIMERS.put("go_watch", 0);
        SPAWN_TIMERS.put("go_watch2", 0);
        SPAWN_TIMERS.put("go_watch3", 0);
        SPAWN_TIMERS.put("window_go_stalker", 0);
    }
    
    /**
     * Returns the live map rather than a copy, so the scheduler sees each command's change at
     * once, and any write through this reference also changes the mode.
     */
    public static Map<String, Integer> getSpawnTimers() {
        return SPAWN_TIMERS;
    }
    
    /**
     * Check if config spawning mode is active
     * Returns true if ANY timer is set above 0
     */
    public static boolean isConfigSpawnActive() {
        // Scans the values on every call instead of caching a flag, so the mode always follows the
        // current map, including right after a reset.
        for (int minutes : SPAWN_TIMERS.values()) {
            if (minutes > 0) {
                return true;
            }
        }
        return false; // All timers are 0, auto-spawn mode
    }
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Uses the same level-2 permission gate as /stalker. All subcommands hang off this one
        // literal, and the final executes handles the bare command by printing help.
        dispatcher.register(Commands.m_82127_("stalker-config")
            .requires(source -> source.m_6761_(2))
            
            // Command to check current mode
            .then(Commands.m_82127_("mode")
                .executes(context -> {
                    boolean isConfigMode = isConfigSpawnActive();
                    String mode = isConfigMode ? "§e⚙ CONFIG MODE" : "§a🎲 AUTO-SPAWN MODE";
                    String description = isConfigMode ? 
                        "§7Spawning based on timers you set" : 
                        "§7Random spawning based on conditions";
                    
                    context.getSource().m_288197_(() -> Component.m_237113_(
                        "§6=== Current Mode ===\n" +
                        mode + "\n" +
                        description + "\n\n" +
                        "§fTo switch to config mode: set any timer > 0\n" +
                        "§fTo switch to auto mode: §e/stalker-config reset"
                    ), false);
                    return 1;
                })
            )
            
            // Command to set or show the spawn timer for a specific stalker
            .then(Commands.m_82127_("spawn")
                .then(Commands.m_82129_("stalker", StringArgumentType.string())
                    .suggests((context, builder) -> {
                        builder.suggest("sta_watch");
                        builder.suggest("sta_watch2");
                        builder.suggest("sta_sys2");
                        builder.suggest("window_stalker");
                        builder.suggest("go_watch");
                        builder.suggest("go_watch2"); 
                        builder.suggest("go_watch3");
                        builder.suggest("window_go_stalker");
                        return builder.buildFuture();
                    })
                    .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(0, 60))
                        .executes(context -> {
                            String stalkerType = StringArgumentType.getString(context, "stalker");
                            int minutes = IntegerArgumentType.getInteger(context, "minutes");
                            
                            // The suggestions are not enforced, but this map check is: a typo
                            // returns 0 and leaves the table untouched.
                            if (!SPAWN_TIMERS.containsKey(stalkerType)) {
                                context.getSource().m_81352_(Component.m_237113_(
                                    "§cUnknown stalker type: " + stalkerType
                                ));
                                return 0;
                            }
                            
                            // The mode is sampled before and after the put so the reply can
                            // announce a switch. For example, if all timers are zero and go_watch
                            // is set to 5, wasAutoMode is true and isAutoModeNow is false.
                            boolean wasAutoMode = !isConfigSpawnActive();
                            SPAWN_TIMERS.put(stalkerType, minutes);
                            boolean isAutoModeNow = !isConfigSpawnActive();
                            
                            String message;
                            if (minutes == 0) {
                                message = "§cDisabled timer for: §f" + stalkerType;
                                
                                // Check if we switched to auto mode
                                if (isAutoModeNow && !wasAutoMode) {
                                    message += "\n\n§a✓ SWITCHED TO AUTO-SPAWN MODE";
                                    message += "\n§7(All timers are now 0)";
                                }
                            } else {
                                message = "§aSet spawn timer for §f" + stalkerType + 
                                         "§a: every §e" + minutes + " minute(s)";
                                
                                // Check if we switched to config mode
                                if (wasAutoMode) {
                                    message += "\n\n§e⚙ SWITCHED TO CONFIG MODE";
                                    message += "\n§7Auto-spawn is now §cDISABLED";
                                    message += "\n§7Only configured stalkers will spawn";
                                }
                                
                                // Special note for sta_sys2
                                if (stalkerType.equals("sta_sys2")) {
                                    message += "\n§7§o(Will only spawn in caves below Y=50 with low light)";
                                }
                            }
                            
                            // Lambdas can only capture effectively final locals, and message is
                            // reassigned above, so a final copy is made.
                            final String finalMessage = message;
                            context.getSource().m_288197_(() -> Component.m_237113_(finalMessage), false);
                            return 1;
                        })
                    )
                    .executes(context -> {
                        String stalkerType = StringArgumentType.getString(context, "stalker");
                        
                        if (!SPAWN_TIMERS.containsKey(stalkerType)) {
                            context.getSource().m_81352_(Component.m_237113_(
                                "§cUnknown stalker type: " + stalkerType
                            ));
                            return 0;
                        }
                        
                        // The containsKey check above means get finds a stored value, and every
                        // value this class puts is an int, so unboxing does not meet null here.
                        int minutes = SPAWN_TIMERS.get(stalkerType);
                        String status = minutes == 0 ? "§c[DISABLED]" : "§a[Every " + minutes + " min]";
                        String message = "§6Current setting for §f" + stalkerType + "§6: " + status;
                        
                        // Special note for sta_sys2
                        if (stalkerType.equals("sta_sys2") && minutes > 0) {
                            message += "\n§7§o(Only spawns in dark caves below Y=50)";
                        }
                        
                        final String finalMessage = message;
                        context.getSource().m_288197_(() -> Component.m_237113_(finalMessage), false);
                        return 1;
                    })
                )
            )
            
            // Command to list all spawn timers
            .then(Commands.m_82127_("list")
                .executes(context -> {
                    // The mode is read once before the loop so the header and the rows agree.
                    boolean isConfigMode = isConfigSpawnActive();
                    StringBuilder list = new StringBuilder();
                    list.append("§6=== Stalker Spawn Config ===\n");
                    list.append(isConfigMode ? "§e⚙ CONFIG MODE\n\n" : "§a🎲 AUTO-SPAWN MODE\n\n");
                    
                    if (isConfigMode) {
                        list.append("§7Active timers:\n");
                    } else {
                        list.append("§7All timers disabled (using random spawn)\n\n");
                    }
                    
                    // HashMap iteration order is not insertion order, so rows may not follow the
                    // order of the static block.
                    SPAWN_TIMERS.forEach((type, minutes) -> {
                        // In config mode only positive timers are printed, so disabled types drop
                        // out of the list. In auto mode every type is printed with an AUTO tag and
                        // no number, since all values are 0.
                        if (isConfigMode && minutes > 0) {
                            String status = "§a[Every " + minutes + " min]";
                            list.append(status).append(" §f").append(type);
                            
                            // Special note for sta_sys2
                            if (type.equals("sta_sys2")) {
                                list.append(" §7(cave only)");
                            }
                            list.append("\n");
                        } else if (!isConfigMode) {
                            list.append("§8[AUTO] §7").append(type).append("\n");
                        }
                    });
                    
                    context.getSource().m_288197_(() -> Component.m_237113_(list.toString()), false);
                    return 1;
                })
            )
            
            // Command to reset to auto-spawn mode
            .then(Commands.m_82127_("reset")
                .executes(context -> {
                    // The mode is read before zeroing so the switch notice appears only if some
                    // timer was positive; resetting an all-zero table just reports the reset.
                    boolean wasConfigMode = isConfigSpawnActive();
                    // replaceAll keeps every key and only zeroes the values, so all eight types
                    // remain known to the spawn and list subcommands.
                    SPAWN_TIMERS.replaceAll((k, v) -> 0);
                    
                    String message = "§aReset all spawn timers to 0";
                    
                    if (wasConfigMode) {
                        message += "\n\n§a✓ SWITCHED TO AUTO-SPAWN MODE";
                        message += "\n§7Stalkers will now spawn randomly based on conditions";
                    }
                    
                    final String finalMessage = message;
                    context.getSource().m_288197_(() -> Component.m_237113_(finalMessage), false);
                    return 1;
                })
            )
            
            // Help command
            .executes(context -> {
                boolean isConfigMode = isConfigSpawnActive();
                String currentMode = isConfigMode ? "§e⚙ CONFIG MODE" : "§a🎲 AUTO-SPAWN MODE";
                
                context.getSource().m_288197_(() -> Component.m_237113_(
                    "§6=== Stalker Config ===\n" +
                    "§fCurrent: " + currentMode + "\n\n" +
                    "§f/stalker-config mode §7- Show current mode\n" +
                    "§f/stalker-config spawn <type> <minutes> §7- Set timer\n" +
                    "§f/stalker-config spawn <type> §7- Show setting\n" +
                    "§f/stalker-config list §7- Show all timers\n" +
                    "§f/stalker-config reset §7- Reset to auto-spawn\n\n" +
                    "§e⚙ CONFIG MODE: §7Set timers (e.g. every 5 min)\n" +
                    "§a🎲 AUTO MODE: §7Random spawn based on conditions\n\n" +
                    "§7Setting any timer > 0 enables config mode\n" +
                    "§7Setting all timers to 0 enables auto-spawn"
                ), false);
                return 1;
            })
        );
    }
}
