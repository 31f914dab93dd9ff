/*
 * Registers the operator-only /stalker-event command, which starts one of two scripted events for
 * the executing player through a StalkerEvents instance. With no argument it prints usage. Each
 * run replies with a message and returns 1 for a known event and 0 otherwise.
 */
package com.lornetec;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.lornetec.events.StalkerEvents;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class StalkerEventCommands {
    
    /**
     * This StalkerEvents instance is separate from the one StalkerMod registers on the event bus,
     * so per-instance state is not shared between the two.
     */
    private static final StalkerEvents events = new StalkerEvents();
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("stalker-event")
            .requires(source -> source.m_6761_(2)) // OP level 2
            .then(Commands.m_82129_("event", StringArgumentType.string())
                .suggests((context, builder) -> {
                    builder.suggest("paper");
                    builder.suggest("digging");
                    return builder.buildFuture();
                })
                .executes(context -> {
                    String eventType = StringArgumentType.getString(context, "event");
                    ServerPlayer player = context.getSource().m_81375_();
                    boolean success = false;
                    String message = "";
                    
                    // The argument is lowercased before matching, so "Paper" or "DIGGING" also
                    // work. Any other text falls to default, which triggers nothing.
                    switch (eventType.toLowerCase()) {
                        case "paper":
                            events.triggerPaperEvent(player);
                            message = "§aTriggered event: §fPaper with message";
                            // The trigger's outcome is not checked, so success only means the
                            // event name was recognised.
                            success = true;
                            break;
                        case "digging":
                            events.triggerDigSoundEvent(player);
                            message = "§aTriggered event: §fDigging sounds";
                            success = true;
                            break;
                        default:
                            message = "§cUnknown event! Available: paper, digging";
                            break;
                    }
                    
                    String finalMessage = message;
                    context.getSource().m_288197_(() -> Component.m_237113_(finalMessage), false);
                    // Returns 0 only for an unknown name, which lets command blocks tell a bad
                    // argument apart from a started event.
                    return success ? 1 : 0;
                })
            )
            .executes(context -> {
                context.getSource().m_288197_(() -> Component.m_237113_(
                    "§6=== Stalker Events ===\n" +
                    "§fUsage: §e/stalker-event <event>\n\n" +
                    "§fAvailable events:\n" +
                    "§b• paper §7- Paper with creepy message\n" +
                    "§b• digging §7- Digging sounds in cave"
                ), false);
                return 1;
            })
        );
    }
}
