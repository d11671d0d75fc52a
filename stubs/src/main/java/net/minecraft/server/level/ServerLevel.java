// Stand-in for Minecraft's ServerLevel: the server's one level. It tells the client's mirror of
// each changed block, with the block entity's update packet, and ticks its players' menus. Its
// blocks are saved in the world's level.dat, each {pos, state, block_entity} (the block entity's
// saved data), and loaded from it as chunks load, with no placement or neighbour updates.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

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

    /** What a joining client is sent of the level, as chunk packets carry it: each block, then each block entity's update tag. */
    public void sendLevel(ClientLevel client) {
        blocks.forEach(client::applyBlockUpdate);
        for (BlockEntity blockEntity : blockEntities()) {
            CompoundTag tag = blockEntity.getUpdateTag(registryAccess());
            BlockEntity mirror = client.getBlockEntity(blockEntity.getBlockPos());
            if (mirror != null && !tag.isEmpty()) mirror.handleUpdateTag(tag, registryAccess());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void save(Path world) {
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag block = new CompoundTag(), name = new CompoundTag(), properties = new CompoundTag();
            block.putIntArray("pos", new int[] {pos.getX(), pos.getY(), pos.getZ()});
            name.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            state.getValues().forEach((property, value) -> properties.putString(property.getName(), ((Property) property).getName(value)));
            if (!properties.isEmpty()) name.put("Properties", properties);
            block.put("state", name);
            BlockEntity blockEntity = getBlockEntity(pos);
            if (blockEntity != null) block.put("block_entity", blockEntity.saveWithFullMetadata(registryAccess()));
            list.add(block);
        });
        CompoundTag level = new CompoundTag();
        level.put("blocks", list);
        try {
            Files.createDirectories(world);
            NbtIo.writeCompressed(level, world.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void load(Path world) {
        if (!Files.exists(world.resolve("level.dat"))) return;
        ListTag list;
        try {
            list = NbtIo.readCompressed(world.resolve("level.dat"), NbtAccounter.unlimitedHeap()).getList("blocks", Tag.TAG_COMPOUND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (int i = 0; i < list.size(); i++) {
            CompoundTag block = list.getCompound(i), name = block.getCompound("state"), properties = name.getCompound("Properties");
            int[] xyz = block.getIntArray("pos");
            BlockPos pos = new BlockPos(xyz[0], xyz[1], xyz[2]);
            BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(name.getString("Name"))).defaultBlockState();
            for (String key : properties.getAllKeys()) state = withValue(state, state.getBlock().getStateDefinition().getProperty(key), properties.getString(key));
            blocks.put(pos, state);
            BlockEntity blockEntity = block.contains("block_entity") ? BlockEntity.loadStatic(pos, state, block.getCompound("block_entity"), registryAccess()) : null;
            if (blockEntity != null) setBlockEntity(blockEntity);
        }
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, @Nullable Property<T> property, String value) {
        return property == null ? state : property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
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
