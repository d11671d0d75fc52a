// Stand-in for Minecraft's MinecraftServer: one level, its players and commands, started in the
// host's order and ticked by the caller.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer implements CommandSource {
    private final Path serverDirectory;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private boolean running;

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        this.overworld = new ServerLevel(this);
        this.playerList = new PlayerList(this);
    }

    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** A player joins the level. */
    public ServerPlayer placeNewPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        playerList.add(player);
        return player;
    }

    public void tickServer() { overworld.tick(); }

    public void halt() {
        if (!running) return;
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    public boolean isRunning() { return running; }

    public ServerLevel overworld() { return overworld; }

    public Iterable<ServerLevel> getAllLevels() { return java.util.List.of(overworld); }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public Path getServerDirectory() { return serverDirectory; }

    /** Every player here is an operator, as the single player of a world with cheats is. */
    public int getProfilePermissions(ServerPlayer player) { return 4; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, overworld, null, 4, "Server");
    }

    public CommandSourceStack createCommandSourceStack(ServerPlayer player) {
        return new CommandSourceStack(player, this, player.serverLevel(), player, getProfilePermissions(player), player.getScoreboardName());
    }

    @Override public void sendSystemMessage(Component message) { System.out.println(message.getString()); }
}
