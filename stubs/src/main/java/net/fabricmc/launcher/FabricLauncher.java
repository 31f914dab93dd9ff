// Stand-in for the host (Fabric): the loader's start, written from this project's callers.
package net.fabricmc.launcher;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.HostConsole;
import net.minecraft.server.HostOutput;
import net.minecraft.server.LoaderHooks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Loads a Fabric mod as the loader does: reads the main entrypoint from the mod's fabric.mod.json,
 * creates it and calls onInitialize, then starts a server whose command registration, end of tick
 * and joins go to the Fabric events. The game folder is the current folder, or the second
 * argument. Then reads player actions from standard input (see HostConsole).
 */
public final class FabricLauncher {
    private FabricLauncher() {}

    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {Path.of(args[0]).toUri().toURL()}, FabricLauncher.class.getClassLoader());
        MinecraftServer server = start(loader, Path.of(args.length > 1 ? args[1] : ""), 0L);
        new HostConsole(server).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Initializes the mod whose fabric.mod.json the loader finds, with the given game folder, and returns the running server. */
    public static MinecraftServer start(ClassLoader loader, Path gameDir, long seed) throws Exception {
        String json;
        try (InputStream in = loader.getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json: not a Fabric mod");
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher main = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(json);
        if (!main.find()) throw new IllegalStateException("fabric.mod.json names no main entrypoint");
        HostOutput.show("[host] Fabric for Minecraft 26.2: initializing " + main.group(1));
        FabricLoader.getInstance().setGameDir(gameDir);
        ((ModInitializer) Class.forName(main.group(1), true, loader).getConstructor().newInstance()).onInitialize();
        return new MinecraftServer(new LoaderHooks() {
            @Override public void registerCommands(CommandDispatcher<CommandSourceStack> d) { CommandRegistrationCallback.EVENT.listeners().forEach(l -> l.register(d, null, null)); }
            @Override public void serverTickEnd(MinecraftServer s) { ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(s)); }
            @Override public void playerJoined(ServerPlayer p) { ServerPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(p.connection, p.connection, p.getServer())); }
        }, seed);
    }
}
