/*
 * Empty client-to-server request answered by SyncElemenixDataPayload.send for the sending player.
 * The unit codec writes no bytes. The handler defers the send to the server thread and skips it
 * when the sender is not a server player.
 */
package net.fentetia.elemenix.network.misc;

import net.fentetia.elemenix.network.sync.SyncElemenixDataPayload;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Empty request a client sends when its data hash differs from the server's; the server answers
 * with the full data files.
 */
public record RequestElemenixDataPayload() implements CustomPacketPayload {

    public static final Type<RequestElemenixDataPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "request_elemenix_data")
    );

    public static final StreamCodec<FriendlyByteBuf, RequestElemenixDataPayload> STREAM_CODEC =
            StreamCodec.unit(new RequestElemenixDataPayload());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Takes only the context because the request carries nothing. Registering it as a payload
     * handler needs an adapter such as (payload, ctx) -> handle(ctx).
     */
    public static void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            // Sending from inside the queued task keeps the send on the server thread.
            if (context.player() instanceof ServerPlayer player) {
                SyncElemenixDataPayload.send(player);
            }
        });
    }
}
