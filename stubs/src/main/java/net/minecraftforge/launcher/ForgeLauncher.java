// Stand-in for the host (Forge 47): the loader's start, written from this project's callers.
package net.minecraftforge.launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.HostConsole;
import net.minecraft.server.HostOutput;
import net.minecraft.server.LoaderHooks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads a Forge mod as the loader does: reads the mod id from META-INF/mods.toml, finds the class
 * marked @Mod with that id, constructs it with its mod bus, runs the load phases (registries,
 * entity attributes, client setup) and starts a server whose events go to MinecraftForge.EVENT_BUS.
 * It keeps a client side, as the game's integrated client does (see ClientLevel). Then reads player
 * actions from standard input (see HostConsole), plus "render NAME", which draws the client's copies.
 */
public final class ForgeLauncher {
    private ForgeLauncher() {}

    public static void main(String[] args) throws Exception {
        Path jar = Path.of(args[0]);
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, ForgeLauncher.class.getClassLoader());
        MinecraftServer server = start(jar, loader, 0L);
        HostConsole console = new HostConsole(server);
        console.addCommand("render", name -> EntityRenderDispatcher.renderPass(server.getPlayerList().getPlayerByName(name), server.overworld().client().getAllEntities()));
        console.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Loads the mod found at the location (a jar or a classes folder) and returns the running server. */
    public static MinecraftServer start(Path location, ClassLoader loader, long seed) throws Exception {
        String modId = modId(loader);
        Class<?> modClass = findModClass(location, loader, modId);
        HostOutput.show("[host] Forge 47 for Minecraft 1.20.1: loading mod " + modId + " (" + modClass.getName() + ")");
        IEventBus modBus = new IEventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        modClass.getConstructor().newInstance();
        // Only these two registries get a RegisterEvent here, unlike Forge, which posts one for
        // every registry.
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        modBus.post(new EntityAttributeCreationEvent());
        FMLClientSetupEvent setup = modBus.post(new FMLClientSetupEvent());
        setup.runEnqueuedWork();
        MinecraftServer server = new MinecraftServer(new LoaderHooks() {
            @Override public void registerCommands(CommandDispatcher<CommandSourceStack> d) { MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(d)); }
            @Override public void playerTick(ServerPlayer p, boolean start) { MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(start ? TickEvent.Phase.START : TickEvent.Phase.END, p)); }
            @Override public void serverTickEnd(MinecraftServer s) { MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, s)); }
            @Override public void playerJoined(ServerPlayer p) { MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p)); }
            @Override public void playerLeft(ServerPlayer p) { MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p)); }
        }, seed);
        server.overworld().keepClient();
        return server;
    }

    private static String modId(ClassLoader loader) throws IOException {
        try (InputStream in = loader.getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("No META-INF/mods.toml: not a Forge mod");
            // Only the first modId in the file is read, by a pattern, unlike Forge, which parses
            // mods.toml as TOML and loads every mod it lists.
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        }
    }

    private static Class<?> findModClass(Path location, ClassLoader loader, String modId) throws Exception {
        List<String> names;
        if (Files.isDirectory(location)) {
            try (Stream<Path> files = Files.walk(location)) {
                names = files.map(p -> location.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).toList();
            }
        } else {
            try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(location.toFile())) {
                names = zip.stream().map(java.util.zip.ZipEntry::getName).filter(n -> n.endsWith(".class")).toList();
            }
        }
        for (String n : names) {
            // Every class in the location is loaded to read its annotation, unlike Forge, which
            // finds @Mod classes by scanning class files without loading them.
            Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) return c;
        }
        throw new IllegalStateException("No class marked @Mod(\"" + modId + "\")");
    }
}
