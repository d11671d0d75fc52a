/*
 * Receives the server's scan answer on the client and passes its position and parseable flag to
 * ClientScanningCache.update for that position.
 */
package net.fentetia.elemenix.network.scan;

import net.fentetia.elemenix.client.cache.ClientScanningCache;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ResponseContainerScanPayload(BlockPos pos, boolean hasParseable) implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<ResponseContainerScanPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "response_container_scan"));

    /**
     * Field order must match what the server writes: position first, then the flag encoded as a
     * single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResponseContainerScanPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, ResponseContainerScanPayload::pos,
                    ByteBufCodecs.BOOL, ResponseContainerScanPayload::hasParseable,
                    ResponseContainerScanPayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

    public static void handle(ResponseContainerScanPayload payload, IPayloadContext context)
    {
        // The cache update runs in the queued task rather than on the network thread that decoded
        // the packet.
        context.enqueueWork(() ->
        {
            ClientScanningCache.update(payload.pos(), payload.hasParseable());
        });
    }
}
