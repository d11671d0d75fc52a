// Stand-in for Minecraft's MinecraftServer: one level, its players and commands, started in the
// host's order and ticked by the caller. Its data (tags, recipes, the mods' reload listeners) comes
// from the mods' data/ folders and the data packs in <server dir>/datapacks, read again on /reload,
// as do the advancements that its players make. Stopping saves the world into <server dir>/world,
// which the next start loads, as a single-player world does.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.registries.DataMapLoader;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer implements CommandSource {
    private final Path serverDirectory;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private boolean running;
    private MultiPackResourceManager resourceManager = new MultiPackResourceManager(List.of());
    private RecipeManager recipeManager = new RecipeManager();
    private final LootModifierManager lootModifierManager = new LootModifierManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final DataMapLoader dataMaps = new DataMapLoader();

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        this.overworld = new ServerLevel(this);
        this.playerList = new PlayerList(this);
    }

    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        overworld.setPotionBrewing(PotionBrewing.bootstrap());
        reloadResources();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        overworld.load(serverDirectory.resolve("world"));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** A player joins the level, with the client in this process as its connection. */
    public ServerPlayer placeNewPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        playerList.load(player, serverDirectory.resolve("world"));
        playerList.op(player.getGameProfile());
        playerList.add(player);
        Minecraft.getInstance().joinWorld(player);
        player.initInventoryMenu();
        overworld.sendLevel(Minecraft.getInstance().level);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Reads the packs again: binds their tags, reads their recipes, runs the reload listeners the
     * mods add, then sends the new data to the players online and to the client side.
     */
    public void reloadResources() {
        MultiPackResourceManager manager = new MultiPackResourceManager(discoverPacks());
        resourceManager.close();
        resourceManager = manager;
        TagLoader.loadAndBindAll(manager);
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(registryAccess(), TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        RecipeManager recipes = new RecipeManager();
        recipes.onResourceManagerReload(manager);
        recipeManager = recipes;
        lootModifierManager.onResourceManagerReload(manager);
        dataMaps.onResourceManagerReload(manager);
        advancements.onResourceManagerReload(manager);
        playerList.getPlayers().forEach(player -> player.getAdvancements().reload(advancements));
        AddReloadListenerEvent listeners = new AddReloadListenerEvent();
        NeoForge.EVENT_BUS.post(listeners);
        listeners.getListeners().forEach(listener -> listener.reload(manager));
        if (!playerList.getPlayers().isEmpty()) {
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
            syncClient();
        }
    }

    /**
     * What the client in this process does on receiving the server's tags and recipes (when it
     * joins and after a reload): it takes the recipes as they arrive, then its mods hear of both.
     */
    public void syncClient() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        level.getRecipeManager().replaceRecipes(recipeManager.getRecipes().stream().<RecipeHolder<?>>map(MinecraftServer::sent).toList());
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
            NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(level.registryAccess(), TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
            NeoForge.EVENT_BUS.post(new RecipesUpdatedEvent(level.getRecipeManager()));
            mezz.jei.library.load.PluginLoader.load();
        });
    }

    /**
     * A recipe as the game's recipe packet carries it to the client: written and read back by its
     * serializer's stream codec (the stand-in's vanilla recipes, which have no serializer, as they are).
     */
    @SuppressWarnings("unchecked")
    private static RecipeHolder<?> sent(RecipeHolder<?> holder) {
        RecipeSerializer<Recipe<?>> serializer = (RecipeSerializer<Recipe<?>>) holder.value().getSerializer();
        if (serializer == null) return holder;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        serializer.streamCodec().encode(buf, holder.value());
        return new RecipeHolder<>(holder.id(), serializer.streamCodec().decode(buf));
    }

    /** Lowest first: each mod's own files as "mod/<modid>", then each data pack as "file/<name>". */
    private List<PackResources> discoverPacks() {
        List<PackResources> packs = new ArrayList<>();
        try {
            ModLoader.modFiles().forEach((modId, location) -> packs.add(PathPackResources.open("mod/" + modId, location)));
            Path datapacks = serverDirectory.resolve("datapacks");
            if (Files.isDirectory(datapacks)) {
                try (Stream<Path> entries = Files.list(datapacks)) {
                    entries.filter(pack -> Files.isDirectory(pack) || pack.toString().endsWith(".zip")).sorted()
                            .forEach(pack -> packs.add(PathPackResources.open("file/" + pack.getFileName(), pack)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return packs;
    }

    private int stepsPending;

    public void tickServer() { overworld.tick(); }

    /** Ticks to run, as /tick step asks of a frozen game. */
    public void stepGame(int ticks) { stepsPending += ticks; }

    /** The ticks asked for since the last call (at least one: each console line runs one). */
    public int takeTicks() {
        int ticks = Math.max(1, stepsPending);
        stepsPending = 0;
        return ticks;
    }

    public void halt() {
        if (!running) return;
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAll(serverDirectory.resolve("world"));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** Each player's data and the level's blocks, into the world's folder. */
    public void saveAll(Path world) {
        playerList.saveAll(world);
        overworld.save(world);
    }

    public boolean isRunning() { return running; }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public LootModifierManager getLootModifierManager() { return lootModifierManager; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    /** An operator has level 4, others 0; a player joins as an operator, as the single player of a world with cheats does. */
    public int getProfilePermissions(ServerPlayer player) { return playerList.isOp(player.getGameProfile()) ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, overworld, null, 4, "Server");
    }

    @Override public void sendSystemMessage(Component message) { System.out.println(message.getString()); }
}
