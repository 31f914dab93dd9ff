// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

/**
 * The server: one world, its players, the command tree and the tick loop. Work handed to
 * execute runs at once on the server thread; a TickTask handed to tell runs as soon as the server
 * has time, whatever tick it names: this server always has, so before the next tick's work.
 */
public class MinecraftServer implements Executor {
    private final LoaderHooks hooks;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher;
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(LoaderHooks hooks, long seed) {
        this.hooks = hooks;
        this.overworld = new ServerLevel(this, seed);
        this.dispatcher = new Commands().getDispatcher();
        hooks.registerCommands(dispatcher);
    }

    public LoaderHooks hooks() { return hooks; }
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public int getTickCount() { return tickCount; }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    @Override public void execute(Runnable task) { task.run(); }

    /** The player types a command (without its slash); errors show in its chat. Returns the result. */
    public int runCommand(ServerPlayer player, String command) {
        try {
            return dispatcher.execute(command, new CommandSourceStack(this, player));
        } catch (CommandSyntaxException e) {
            HostOutput.show("[error -> " + player.getName().getString() + "] " + e.getMessage());
            return 0;
        }
    }

    /** One server tick: queued tasks, players (with the loader's start and end), the world, then the loader's end of tick. */
    public void tickServer() {
        tickCount++;
        while (!tasks.isEmpty()) tasks.remove(0).run();
        for (ServerPlayer p : playerList.getPlayers()) {
            hooks.playerTick(p, true);
            p.m_8119_();
            hooks.playerTick(p, false);
        }
        overworld.tick();
        hooks.serverTickEnd(this);
    }

    /** tell */ public void m_6937_(TickTask task) { tasks.add(task); }
    /** getTickCount */ public int m_129921_() { return getTickCount(); }
    /** getPlayerList */ public PlayerList m_6846_() { return getPlayerList(); }
}
