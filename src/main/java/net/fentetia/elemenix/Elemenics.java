/*
 * Bootstraps the mod. The constructor attaches every content, system and advancement-trigger
 * register to the mod event bus and registers the common and client config specs. It also adds
 * three game-bus listeners: two keep the static started flag in step with the server lifecycle,
 * and one pushes the flag's current value to each player who logs in. getCurrentLevel gives
 * side-aware code one place to find a Level, picking the client's level or the server overworld by
 * the calling thread's effective side.
 */
package net.fentetia.elemenix;

import javax.annotation.Nullable;

import net.fentetia.elemenix.common.system.advancement.ComparatorChainTrigger;
import net.fentetia.elemenix.common.system.advancement.MemoriesRegisteredTrigger;
import net.fentetia.elemenix.common.system.advancement.ShuntBindTrigger;
import net.fentetia.elemenix.common.system.advancement.StyleTrigger;
import net.fentetia.elemenix.common.system.advancement.ValveTrigger;
import net.fentetia.elemenix.common.system.advancement.WaxOffTrigger;
import net.fentetia.elemenix.common.system.advancement.WaxOnTrigger;
import net.fentetia.elemenix.config.ClientConfig;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.network.sync.SyncModStartedPayload;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModLootModifiers;
import net.fentetia.elemenix.register.system.ModMenus;
import net.fentetia.elemenix.register.system.ModRecipes;
import net.fentetia.elemenix.register.system.ModSounds;
import net.fentetia.elemenix.register.system.ModStats;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@Mod(Elemenics.MOD_ID)
public class Elemenics {
    public static final String MOD_ID = "elemenix";

    /**
     * Block entity ticks, resolver rebuilds and data sync wait for this; it is set once the server
     * has started and cleared when it stops.
     */
    public static boolean started = false;

    /**
     * Runs once at load. Every register must be attached here, before the registry events fire, or
     * its entries are never created.
     */
    public Elemenics(IEventBus modBus, ModContainer container) {
        ModDataComponents.register(modBus);
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenus.register(modBus);
        ModRecipes.register(modBus);
        ModSounds.register(modBus);
        ModAttachments.register(modBus);
        ModLootModifiers.register(modBus);
        ModStats.register(modBus);
        MemoriesRegisteredTrigger.TRIGGER_TYPES.register(modBus);
        StyleTrigger.TRIGGER_TYPES.register(modBus);
        WaxOnTrigger.TRIGGER_TYPES.register(modBus);
        WaxOffTrigger.TRIGGER_TYPES.register(modBus);
        ComparatorChainTrigger.TRIGGER_TYPES.register(modBus);
        ShuntBindTrigger.TRIGGER_TYPES.register(modBus);
        ValveTrigger.TRIGGER_TYPES.register(modBus);

        container.registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        // These go on the game bus (NeoForge.EVENT_BUS), not modBus, because server start, stop
        // and login are game events.
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> started = true);
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> started = false);
        // The instanceof test skips any non-server player entity, so the payload only goes to a
        // connected client, carrying the flag's value at the moment of login.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer player) PacketDistributor.sendToPlayer(player, new SyncModStartedPayload(started));
        });
    }

    /**
     * The level the resolvers read recipes and registries from: the client's on the client side,
     * the server's overworld otherwise. Null before a world is loaded.
     */
    @Nullable
    public static Level getCurrentLevel() {
        // The effective side depends on the calling thread, so in one integrated game the render
        // thread and the server thread get different answers.
        if (EffectiveSide.get().isClient()) {
            // The physical-dist test keeps the client-only Minecraft class from being touched in a
            // dedicated server process, returning null there instead.
            return FMLEnvironment.dist.isClient() ? Minecraft.getInstance().level : null;
        }
        // Null before a server exists or after it has shut down, and then no level is returned.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.overworld();
    }
}
