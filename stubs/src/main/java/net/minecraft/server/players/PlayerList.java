// Stand-in for Minecraft's PlayerList: the players on the server, their advancements, and its operators;
// a dead player respawns through it. Each player's data (Entity.saveWithoutId) is saved in the
// world's playerdata/<uuid>.dat and read back as it joins.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void add(ServerPlayer player) {
        players.add(player);
        player.serverLevel().players().add(player);
    }

    public List<ServerPlayer> getPlayers() { return players; }

    /** A player's advancements are kept by its id, so a respawned player goes on with them. */
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        PlayerAdvancements playerAdvancements = advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(server.getAdvancements(), player));
        playerAdvancements.setPlayer(player);
        return playerAdvancements;
    }

    /**
     * The dead player is removed (its menu closed) and a new ServerPlayer takes its place where
     * players join, with what restoreFrom carries over; the client's player follows it.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, Entity.RemovalReason reason) {
        if (player.containerMenu != player.inventoryMenu) player.closeContainer();
        players.remove(player);
        player.serverLevel().players().remove(player);
        ServerPlayer respawned = new ServerPlayer(server, player.serverLevel(), player.getGameProfile());
        respawned.restoreFrom(player, keepInventory);
        add(respawned);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(respawned.getUUID())) {
            mc.player = new LocalPlayer(mc.level, respawned.getGameProfile());
            mc.player.getAbilities().instabuild = respawned.getAbilities().instabuild;
        }
        sendPlayerPermissionLevel(respawned);
        return respawned;
    }

    public void saveAll(Path world) {
        try {
            Files.createDirectories(world.resolve("playerdata"));
            for (ServerPlayer player : players) NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), world.resolve("playerdata/" + player.getUUID() + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The player's saved data, loaded into it, if the world has any. */
    public Optional<CompoundTag> load(ServerPlayer player, Path world) {
        Path file = world.resolve("playerdata/" + player.getUUID() + ".dat");
        if (!Files.exists(file)) return Optional.empty();
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            player.load(tag);
            return Optional.of(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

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
