// Stand-in for Jade's plugin loading and block tooltip (not a class of the real API): finds the
// @WailaPlugin classes among the mods' classes, constructs each, calls register and (on the client)
// registerClient, and keeps the providers with their target block classes. tooltip(pos) does what
// Jade does for the block the player looks at: the server's data providers fill a tag from the
// server's block entity, the tag goes to the client (as a copy, as over the network), and the
// component providers whose target class the client's block is an instance of add their lines.
// As Jade does, an error from one provider is reported and the others go on.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IJadeProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class WailaPluginLoader {
    /** A provider and the class of the blocks it is for. */
    public record Registered<P extends IJadeProvider>(P provider, Class<? extends Block> blockClass) {}

    private static boolean loaded;
    private static final List<IWailaPlugin> PLUGINS = new ArrayList<>();
    private static final List<Registered<IServerDataProvider<BlockAccessor>>> DATA_PROVIDERS = new ArrayList<>();
    private static final List<Registered<IBlockComponentProvider>> COMPONENT_PROVIDERS = new ArrayList<>();
    private static final IPluginConfig CONFIG = new IPluginConfig() {};

    private WailaPluginLoader() {}

    /** Finds and registers the plugins, once (after the mods are loaded). */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        for (String name : ModLoader.modClassNames()) {
            try {
                Class<?> type = Class.forName(name, false, WailaPluginLoader.class.getClassLoader());
                if (type.isAnnotationPresent(WailaPlugin.class) && IWailaPlugin.class.isAssignableFrom(type)) {
                    PLUGINS.add((IWailaPlugin) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                System.err.println("[jade] cannot load plugin class " + name + ": " + e);
            }
        }
        IWailaCommonRegistration common = (provider, blockClass) -> DATA_PROVIDERS.add(new Registered<>(provider, blockClass));
        for (IWailaPlugin plugin : PLUGINS) call(plugin.getClass().getName() + " register", () -> plugin.register(common));
        if (FMLEnvironment.dist.isClient()) {
            IWailaClientRegistration client = (provider, blockClass) -> COMPONENT_PROVIDERS.add(new Registered<>(provider, blockClass));
            EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
                for (IWailaPlugin plugin : PLUGINS) call(plugin.getClass().getName() + " registerClient", () -> plugin.registerClient(client));
            });
        }
    }

    /** The lines that the providers add to the tooltip of the block at pos in the client's level. */
    public static List<Component> tooltip(BlockPos pos) {
        load();
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return List.of();
        CompoundTag sent = new CompoundTag();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        BlockEntity serverEntity = server == null ? null : server.overworld().getBlockEntity(pos);
        if (serverEntity != null) {
            BlockAccessor onServer = new Accessor(serverEntity, sent);
            EffectiveSide.runAs(LogicalSide.SERVER, () -> {
                for (IServerDataProvider<BlockAccessor> provider : matching(DATA_PROVIDERS, serverEntity.getBlockState().getBlock())) {
                    call(provider.getUid() + " appendServerData", () -> provider.appendServerData(sent, onServer));
                }
            });
        }
        BlockAccessor onClient = new Accessor(level.getBlockEntity(pos), sent.copy());
        List<Component> lines = new ArrayList<>();
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
            for (IBlockComponentProvider provider : matching(COMPONENT_PROVIDERS, level.getBlockState(pos).getBlock())) {
                call(provider.getUid() + " appendTooltip", () -> provider.appendTooltip(lines::add, onClient, CONFIG));
            }
        });
        return lines;
    }

    /** Each provider once, in registration order, that is registered for a class of block. */
    private static <P extends IJadeProvider> Set<P> matching(List<Registered<P>> registered, Block block) {
        Set<P> providers = new LinkedHashSet<>();
        for (Registered<P> entry : registered) {
            if (entry.blockClass().isInstance(block)) providers.add(entry.provider());
        }
        return providers;
    }

    private static void call(String what, Runnable work) {
        try {
            work.run();
        } catch (RuntimeException | LinkageError e) {
            System.err.println("[jade] " + what + " failed: " + e);
            e.printStackTrace();
        }
    }

    private record Accessor(@Nullable BlockEntity blockEntity, CompoundTag serverData) implements BlockAccessor {
        @Override public BlockEntity getBlockEntity() { return blockEntity; }

        @Override public CompoundTag getServerData() { return serverData; }
    }
}
