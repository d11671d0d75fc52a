// Stand-in for NeoForge's NetworkRegistry: the registered payload types with their direction,
// stream codec and handler, and the in-process delivery of a sent payload. The payload is written
// with its codec to a fresh buffer, a copy is read back on the receiving side, and that copy goes
// to the handler at once, as the receiving side (EffectiveSide).
package net.neoforged.neoforge.network.registration;


import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(type, codec, handler, toClient)) != null) {
            throw new IllegalStateException("Payload type " + type.id() + " is already registered");
        }
    }

    /**
     * Sends a payload to the server as the given player (toClient false), or to the given player's
     * client (toClient true), which is only in this process if Minecraft's player is that player;
     * otherwise it is dropped. A type with no registration is reported and dropped; sending one the
     * wrong way throws. A failure in the codec or handler is reported and ends that delivery only.
     */
    public static void send(CustomPacketPayload payload, boolean toClient, @Nullable ServerPlayer player) {
        ResourceLocation id = payload.type().id();
        Registration<?> registration = PAYLOADS.get(id);
        if (registration == null) {
            System.err.println("[network] no handler registered for " + id + "; payload dropped");
            return;
        }
        if (registration.toClient() != toClient) {
            throw new UnsupportedOperationException("Payload " + id + " may only be sent to the " + (registration.toClient() ? "client" : "server"));
        }
        LocalPlayer client = Minecraft.getInstance().player;
        if (player == null || client == null || !client.getUUID().equals(player.getUUID())) {
            if (!toClient) System.err.println("[network] no connection to a server; " + id + " dropped");
            return;
        }
        deliver(registration, payload, new Context(toClient ? client : player, toClient, player));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration, CustomPacketPayload payload, Context context) {
        LogicalSide side = context.onClient() ? LogicalSide.CLIENT : LogicalSide.SERVER;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        try {
            registration.codec().encode(buf, (T) payload);
            EffectiveSide.runAs(side, () -> {
                T copy = registration.codec().decode(buf);
                if (buf.isReadable()) {
                    throw new IllegalStateException(buf.readableBytes() + " bytes left over after reading " + registration.type().id());
                }
                registration.handler().handle(copy, context);
            });
        } catch (RuntimeException e) {
            System.err.println("[network] " + registration.type().id() + " failed on the " + side.name().toLowerCase() + ": " + e);
            e.printStackTrace();
        } finally {
            buf.release();
        }
    }

    private record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
    }

    /** The receiving side's view: player is the receiver's own player, connection the server's one. */
    private record Context(Player player, boolean onClient, ServerPlayer connection) implements IPayloadContext {
        @Override public void reply(CustomPacketPayload payload) { send(payload, !onClient, connection); }

        @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
