/*
 * Shares one lazily started Fabric server among all tests, run in a temp directory with a test
 * skin and a properties file that fixes chances and limits. Tests join numbered players, run
 * commands as them, tick the server and read its output log. The @AfterEach cleanup removes
 * players and entities, sets day time and restores config values so the next test starts the same
 * way. join must come first in a test because it is the only helper that starts the server; run,
 * tick and stalkers use the field directly.
 */
package com.lornetec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.fabricmc.launcher.FabricLauncher;
import net.minecraft.server.HostOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;

/** One host per JVM (the mod initializes once); each test gets fresh players 3000 blocks apart. */
abstract class TestHost {
    /**
     * Written as the default skin stalker.png and compared with the bytes of received skin
     * payloads.
     */
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 7};
    static MinecraftServer server;
    static Path dir;
    /**
     * Counts joins over the whole JVM, so names and positions never repeat across tests.
     */
    static int n;

    /** Players P1..P499 are on the player whitelist; chances are 0 or 1 so behaviour is certain. */
    static MinecraftServer server() {
        if (server == null) try {
            dir = Files.createTempDirectory("stalker");
            Files.write(Files.createDirectories(dir.resolve("config/stalker/skins")).resolve("stalker.png"), PNG);
            // spawn-chance=0 keeps automatic spawns off until a test raises it, and only
            // the_nether and overworld are enabled worlds.
            Files.writeString(dir.resolve("config/stalker.properties"), "spawn-chance=0\ndamage=0\njumpscare-chance=1\nlightning-chance=1\ncamera-shake-chance=1\nteleport-chance=0\njump-chance=0\nknockback-horizontal=0\nknockback-vertical=0\nenabled-worlds=the_nether,overworld\nplayer-whitelist-enabled=true\nplayer-whitelist=" + IntStream.range(1, 500).mapToObj(i -> "P" + i).collect(Collectors.joining(",")));
            server = FabricLauncher.start(TestHost.class.getClassLoader(), dir, 1);
        } catch (Exception e) { throw new IllegalStateException(e); }
        return server;
    }

    static ServerPlayer join(String prefix) {
        // n is raised first, so the first player is P1 at x 3000.5 and the third is P3 at x
        // 9000.5, all at y 64, z 0.5, facing yaw 0.
        String name = prefix + ++n;
        // Made a level 4 operator before joining so every command runs; StalkerModTest lowers it
        // to test permissions.
        server().getPlayerList().op(name, 4);
        ServerPlayer p = server.getPlayerList().join(name);
        run(p, "tp " + n * 3000 + ".5 64 0.5 0 0");
        return p;
    }
    static ServerPlayer join() { return join("P"); }
    static String name(ServerPlayer p) { return p.getName().getString(); }
    static int run(ServerPlayer p, String command) { return server.runCommand(p, command); }
    static void tick(int k) { while (k-- > 0) server.tickServer(); }
    static int mark() { return HostOutput.lines().size(); }
    /**
     * Looks for a substring in lines logged since mark m; an m of 0 checks the whole log.
     */
    static boolean saw(int m, String s) { List<String> l = HostOutput.lines(); return l.subList(m, l.size()).stream().anyMatch(x -> x.contains(s)); }
    static String chat(ServerPlayer p, String s) { return "[chat -> " + name(p) + "] " + s; }
    static void kill(ServerPlayer p) { p.hurt(p.damageSources().fellOutOfWorld(), 1000); }
    /** Stalkers hunting p, or all with null. */
    static List<StalkerEntity> stalkers(ServerPlayer p) { return server.overworld().getEntitiesOfClass(StalkerEntity.class, new AABB(-1e8, -1e4, -1e8, 1e8, 1e4, 1e8), e -> p == null || e.getTarget() == p); }
    /**
     * Each call makes a new directory, so config tests start with no properties file.
     */
    static Path tmp() { try { return Files.createTempDirectory("cfg"); } catch (IOException e) { throw new UncheckedIOException(e); } }
    static Properties props(Path gameDir) {
        Properties p = new Properties();
        try (var r = Files.newBufferedReader(gameDir.resolve("config/stalker.properties"))) { p.load(r); } catch (IOException e) { throw new UncheckedIOException(e); }
        return p;
    }

    @AfterEach void cleanup() {
        // Returns early when no test started the server.
        if (server == null) return;
        server.getPlayerList().getPlayers().forEach(server.getPlayerList()::leave);
        server.overworld().getAllEntities().forEach(Entity::discard);
        // Day time 1000, so tests that need night set it themselves.
        server.overworld().setDayTime(1000);
        StalkerConfig c = StalkerMod.config();
        c.safeWhitelist().forEach(c::removeSafePlayer);
        // Restores the values tests assume, such as EASY difficulty, spawn-chance 0, chase speed
        // 1.5 and one mob per player.
        c.setDifficulty(StalkerConfig.Difficulty.EASY); c.setSpawnChance("0"); c.setAttackDamage("0"); c.setChaseSpeed("1.5"); c.setMaxMobsPerPlayer("1"); c.setSpawnCheckInterval("40"); c.setSpawnDuringDay(false);
        c.setNameColor(""); c.setStalkerName(""); c.setSkinFile(""); c.setCameraShake(true); c.setAudio(true); c.setJumpscares(true); c.setLightning(true);
    }
}
