/*
 * Lets a client skip downloading elemenix data it already has. The server sends only a hash of its
 * ElemenixDataSource data. The client compares it with the hash of its own data and sends a
 * RequestElemenixDataPayload only when the two differ.
 */
package net.fentetia.elemenix.network.sync;

import net.fentetia.elemenix.core.data.ElemenixDataSource;
import net.fentetia.elemenix.network.misc.RequestElemenixDataPayload;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SyncElemenixDataHashPayload(int hash) implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<SyncElemenixDataHashPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "sync_elemenix_data_hash"));

    /**
     * The hash is a plain int written as a VarInt, so negative hashes take the full five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncElemenixDataHashPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncElemenixDataHashPayload::hash,
                    SyncElemenixDataHashPayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

    public static void send(ServerPlayer player)
    {
        // A server with no data sends nothing, so the client keeps whatever it holds and makes no
        // request.
        if (!ElemenixDataSource.hasAnyData())
            return;
        PacketDistributor.sendToPlayer(player, new SyncElemenixDataHashPayload(ElemenixDataSource.dataHash()));
    }

    public static void handle(SyncElemenixDataHashPayload payload, IPayloadContext context)
    {
        // Equal hashes send nothing; any difference sends exactly one request, which carries no
        // fields.
        context.enqueueWork(() ->
        {
            if (ElemenixDataSource.dataHash() != payload.hash())
                PacketDistributor.sendToServer(new RequestElemenixDataPayload());
        });
    }
}
