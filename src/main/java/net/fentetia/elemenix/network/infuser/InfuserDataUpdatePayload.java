/*
 * Server-to-client packet carrying a position with its dimension and an array of stored amounts.
 * The client writes them into ClientInfuserCache on its main thread. RequestInfuserUpdatePayload
 * builds this packet as its reply.
 */
package net.fentetia.elemenix.network.infuser;

import net.fentetia.elemenix.client.cache.ClientInfuserCache;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * An infuser's six stored amounts, for the client's ClientInfuserCache.
 */
public record InfuserDataUpdatePayload(GlobalPos pos, long[] data) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<InfuserDataUpdatePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "infuser_data_update"));

	/**
	 * Encoding writes the position, then the array length as a VarInt followed by each long;
	 * decoding reads them back in the same order. Six amounts cost one length byte plus 48 bytes
	 * of longs.
	 */
	public static final StreamCodec<FriendlyByteBuf, InfuserDataUpdatePayload> STREAM_CODEC = StreamCodec.of(
			(buf, payload) -> {
				GlobalPos.STREAM_CODEC.encode(buf, payload.pos());
				buf.writeLongArray(payload.data());
			},
			buf -> new InfuserDataUpdatePayload(GlobalPos.STREAM_CODEC.decode(buf), buf.readLongArray())
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(InfuserDataUpdatePayload payload, IPayloadContext context)
	{
		// Deferring the cache update moves it off the network thread and onto the client main
		// thread.
		context.enqueueWork(() -> ClientInfuserCache.updateCache(payload.pos(), payload.data()));
	}
}
