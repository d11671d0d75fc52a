// Stand-in for Minecraft's ServerLevel: the server's one level. It tells the client's mirror of
// each changed block, with the block entity's update packet, and ticks its players' menus.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    public List<ServerPlayer> players() { return players; }

    @Nullable public Entity getEntity(UUID uuid) {
        for (ServerPlayer player : players) if (player.getUUID().equals(uuid)) return player;
        return getEntities().stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** The block goes to the client's level, then the block entity's update packet if it has one. */
    @Override public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        var client = Minecraft.getInstance().level;
        if (client == null || players.isEmpty()) return;
        client.applyBlockUpdate(pos, getBlockState(pos));
        BlockEntity blockEntity = getBlockEntity(pos);
        ClientboundBlockEntityDataPacket packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
        if (packet != null) client.applyBlockEntityData(packet);
    }

    /** Particles sent to the players around; the stand-in keeps the count sent of each kind. */
    public final java.util.Map<ParticleOptions, Integer> sentParticles = new java.util.HashMap<>();

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.merge(type, count, Integer::sum);
        return players.size();
    }

    /** One game tick: block entities and entities, then each player's open menu. */
    @Override public void tick() {
        super.tick();
        for (ServerPlayer player : List.copyOf(players)) player.tick();
    }
}
