/*
 * Shared harness for the mod's tests: one server, started lazily and kept for the whole JVM, plus
 * helpers to join players, run commands, tick and read output. Each player() call places a new
 * player 1000 blocks further along x, and the output and entity helpers only look within 100
 * blocks of an x, so tests sharing the server don't see each other. mark() records the output
 * length, and out, since and say return only the lines added after it. After each test, leaveAll
 * resets timers and time of day and removes that test's players.
 */
package com.lornetec;

import static org.junit.jupiter.api.Assertions.*;

import com.lornetec.entity.StalkerEntity;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.HostOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.launcher.ForgeLauncher;
import org.junit.jupiter.api.AfterEach;

/** The mod, loaded once per JVM as Forge loads it; each test has its own players at its own x. */
public abstract class TestHost {
    /**
     * Created on the first server() call and never stopped; static, so every test class shares it.
     */
    private static MinecraftServer server;
    /**
     * Counters behind spot() and name(); static, so spots and names don't repeat across test
     * classes in one run.
     */
    private static int spots, names;
    /**
     * Captures the number that follows " at " in an output line, which since() uses as the line's
     * x position.
     */
    private static final Pattern AT = Pattern.compile(" at (-?[\\d.]+) ");
    /**
     * Players this test instance joined, in join order; leaveAll runs its cleanup commands as the
     * first.
     */
    private final List<ServerPlayer> joined = new ArrayList<>();
    protected ServerPlayer p;

    protected static MinecraftServer server() {
        try {
            // The checked exceptions from starting are wrapped, so callers need no throws clause.
            if (server == null) server = ForgeLauncher.start(Path.of("target/classes"), TestHost.class.getClassLoader(), 42L);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pre-increment gives 1000, then 2000 and so on; spots 1000 apart stay outside each other's
     * 100-block windows.
     */
    protected static int spot() { return 1000 * ++spots; }

    /**
     * Names run t1, t2, and so on, unique within the run.
     */
    protected static String name() { return "t" + ++names; }

    protected ServerPlayer join(String name, int op) {
        // The permission level is set before joining, so the player arrives with it.
        server().getPlayerList().op(name, op);
        ServerPlayer p = server().getPlayerList().join(name);
        joined.add(p);
        return p;
    }

    /**
     * Dropped from the tracking list first, so leaveAll's loop does not meet it again.
     */
    protected void leave(ServerPlayer p) {
        joined.remove(p);
        server().getPlayerList().leave(p);
    }

    protected ServerPlayer player(double x, double y, double z, float yaw) {
        ServerPlayer p = join(name(), 4);
        tp(p, x, y, z, yaw);
        return p;
    }

    /**
     * The block centre of a new spot at y 64, facing yaw 0.
     */
    protected ServerPlayer player() { return player(spot() + .5, 64, .5, 0); }

    /** A new player at a new spot and the stalker that /stalker type spawned for it. */
    protected StalkerEntity spawn(String type, float yaw) {
        // Also reassigns p, so tests that call spawn reach the new player through p.
        p = player(spot() + .5, 64, .5, yaw);
        assertEquals(1, cmd(p, "stalker " + type));
        return single(stalkers(p));
    }

    /**
     * Puts n new players, each with its own name, at one position.
     */
    protected List<ServerPlayer> crowd(int n, double x, double y, double z) {
        List<ServerPlayer> list = new ArrayList<>();
        while (list.size() < n) list.add(player(x, y, z, 0));
        return list;
    }

    /**
     * Returns the command's result; the tests treat 0 as rejection and 1 as success.
     */
    protected static int cmd(ServerPlayer p, String command) { return server().runCommand(p, command); }

    /**
     * Pitch is always 0.
     */
    protected static void tp(ServerPlayer p, double x, double y, double z, float yaw) { cmd(p, "tp " + x + " " + y + " " + z + " " + yaw + " 0"); }

    /** What the player is shown (chat, action bar, errors) for typing the command. */
    protected static String say(ServerPlayer p, String command) {
        int m = mark();
        cmd(p, command);
        return out(m, p);
    }

    /**
     * Keeps lines addressed to this player, such as "[chat -> t3] ..." or "[error -> t3] ...",
     * joined with newlines and with no trailing newline.
     */
    protected static String out(int mark, ServerPlayer p) {
        String to = "-> " + p.getName().getString() + "] ";
        return String.join("\n", lines(mark).stream().filter(l -> l.contains(to)).toList());
    }

    protected static List<String> suggest(ServerPlayer p, String input) {
        var d = server().getDispatcher();
        // Parses the input as this player's command source, so commands the player lacks
        // permission for give no suggestions.
        return d.getCompletionSuggestions(d.parse(input, new CommandSourceStack(server(), p))).join().getList();
    }

    protected static void tick(int n) { for (int i = 0; i < n; i++) server().tickServer(); }

    /**
     * Checks the condition after each tick and returns the 1-based tick on which it first held. If
     * it never holds, the test fails; fail is generic, so it can serve as the int return value.
     */
    protected static int tickUntil(int max, BooleanSupplier done) {
        for (int i = 1; i <= max; i++) {
            server().tickServer();
            if (done.getAsBoolean()) return i;
        }
        return fail("not within " + max + " ticks");
    }

    /**
     * The current output length, passed later to out, since or lines.
     */
    protected static int mark() { return HostOutput.lines().size(); }

    private static List<String> lines(int mark) {
        List<String> all = HostOutput.lines();
        // A subList from the mark to the end of the output list.
        return all.subList(mark, all.size());
    }

    /** Lines since the mark starting with prefix and placed, if at all, within 100 blocks of x. */
    protected static List<String> since(int mark, String prefix, double x) {
        return lines(mark).stream().filter(l -> {
            Matcher m = AT.matcher(l);
            // Lines with no " at " position always pass. With x 1000.5, a placed line is kept only
            // if its x lies strictly between 900.5 and 1100.5.
            return l.startsWith(prefix) && (!m.find() || Math.abs(Double.parseDouble(m.group(1)) - x) < 100);
        }).toList();
    }

    protected static <T extends Entity> List<T> near(Class<T> type, double x) {
        // Scans every overworld entity and keeps those of the class within 100 blocks of x,
        // measured on the x axis only.
        return server().overworld().getAllEntities().stream().filter(e -> type.isInstance(e) && Math.abs(e.getX() - x) < 100).map(type::cast).toList();
    }

    protected static List<StalkerEntity> stalkers(ServerPlayer p) { return near(StalkerEntity.class, p.getX()); }

    protected static void has(String text, String... parts) { for (String s : parts) assertTrue(text.contains(s), text); }

    protected static <T> T single(List<T> list) {
        // The message prints the list, so a wrong count shows what was found.
        assertEquals(1, list.size(), list.toString());
        return list.get(0);
    }

    @AfterEach
    void leaveAll() {
        // A test that joined nobody has nothing to undo.
        if (joined.isEmpty()) return;
        ServerPlayer first = joined.get(0);
        // The first player is raised to level 4 before cleanup, because a test may have left it at
        // a lower level.
        server().getPlayerList().op(first.getName().getString(), 4);
        cmd(first, "stalker-config reset");
        cmd(first, "time set day");
        while (!joined.isEmpty()) leave(joined.get(0));
    }
}
