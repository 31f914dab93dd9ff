// Stand-in for the host: the console the launchers read, one line a player action. See README.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Reads: "join NAME", "leave NAME", "op NAME", "deop NAME", "tick N", "reload", "NAME /command",
 * "NAME suggest /partial command", "NAME attack [damage]", "NAME respawn", and what a launcher
 * adds. Blank lines and lines starting with # are skipped.
 */
public class HostConsole {
    private final MinecraftServer server;
    private final Map<String, Consumer<String>> extra = new HashMap<>();

    public HostConsole(MinecraftServer server) { this.server = server; }

    /** A launcher's own line: "word rest". */
    public void addCommand(String word, Consumer<String> handler) { extra.put(word, handler); }

    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                line(line.trim());
            } catch (RuntimeException e) {
                HostOutput.show("[host] " + e);
            }
        }
    }

    public void line(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1].trim() : "";
        switch (w[0]) {
            case "join" -> server.getPlayerList().join(rest);
            case "leave" -> server.getPlayerList().leave(player(rest));
            case "op" -> server.getPlayerList().op(player(rest).getName().getString(), 4);
            case "deop" -> server.getPlayerList().op(player(rest).getName().getString(), 0);
            case "reload" -> server.overworld().reloadEntities();
            // Runs the N ticks back to back at once, without the game's pacing of twenty ticks a
            // second.
            case "tick" -> { for (int i = Integer.parseInt(rest); i > 0; i--) server.tickServer(); }
            default -> {
                if (extra.containsKey(w[0])) { extra.get(w[0]).accept(rest); return; }
                playerAction(player(w[0]), rest);
            }
        }
    }

    private void playerAction(ServerPlayer p, String action) {
        if (action.startsWith("/")) {
            server.runCommand(p, action.substring(1));
        } else if (action.startsWith("suggest /")) {
            ParseResults<CommandSourceStack> parse = server.getDispatcher().parse(action.substring(9), new CommandSourceStack(server, p));
            HostOutput.show("[suggest -> " + p.getName().getString() + "] " + server.getDispatcher().getCompletionSuggestions(parse).join().getList());
        } else if (action.startsWith("attack")) {
            String amount = action.substring(6).trim();
            attack(p, amount.isEmpty() ? (float) p.getAttribute(Attributes.ATTACK_DAMAGE).getValue() : Float.parseFloat(amount));
        } else if (action.equals("respawn")) {
            p.respawn();
        } else {
            throw new IllegalArgumentException("Unknown input: " + action);
        }
    }

    /** The player hits the nearest living entity within 6 blocks. */
    private void attack(ServerPlayer p, float amount) {
        LivingEntity target = null;
        // Chooses by distance alone and skips other players, while the game strikes only the
        // entity under the crosshair, players included.
        for (Entity e : p.level().getAllEntities())
            if (e instanceof LivingEntity l && !(e instanceof ServerPlayer) && e.distanceTo(p) <= 6 && (target == null || e.distanceTo(p) < target.distanceTo(p))) target = l;
        if (target == null) { HostOutput.show("[attack] " + p.getName().getString() + " hits nothing"); return; }
        boolean hurt = target.m_6469_(p.damageSources().playerAttack(p), amount);
        if (!hurt) HostOutput.show("[attack] " + p.getName().getString() + " hits " + target.getName().getString() + ": no effect");
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("No player " + name + " online");
        return p;
    }
}
