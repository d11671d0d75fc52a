// Stand-in for Minecraft's PlayerList: the players on the server, and its operators.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void add(ServerPlayer player) {
        players.add(player);
        player.serverLevel().players().add(player);
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }

    public void op(GameProfile profile) {
        ops.add(profile.getId());
        sendPlayerPermissionLevel(getPlayer(profile.getId()));
    }

    public void deop(GameProfile profile) {
        ops.remove(profile.getId());
        sendPlayerPermissionLevel(getPlayer(profile.getId()));
    }

    /** Tells the client of its player's operator level, as the game's entity event does. */
    private void sendPlayerPermissionLevel(@Nullable ServerPlayer player) {
        LocalPlayer client = Minecraft.getInstance().player;
        if (player != null && client != null && client.getUUID().equals(player.getUUID())) client.setPermissionLevel(server.getProfilePermissions(player));
    }

    @Nullable public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    public void broadcastSystemMessage(Component message, boolean actionBar) {
        server.sendSystemMessage(message);
        players.forEach(p -> p.displayClientMessage(message, actionBar));
    }

    public int getViewDistance() { return 10; }
}
