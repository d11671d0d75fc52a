/*
 * Client request for one infuser's stored amounts, identified by a position that includes its
 * dimension. On the server thread the handler checks that the sender is a server player in that
 * same dimension. It also checks that an InfuserBlockEntity stands at that position. It then
 * replies with an InfuserDataUpdatePayload; if any check fails, nothing is sent back.
 */
package net.fentetia.elemenix.network.infuser;

import net.fentetia.elemenix.common.content.blockentity.InfuserBlockEntity;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * The client asks for an infuser's stored amounts; the server answers with InfuserDataUpdatePayload
 * if an infuser stands there in the player's dimension.
 */
public record RequestInfuserUpdatePayload(GlobalPos pos) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<RequestInfuserUpdatePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "request_infuser_update"));

	public static final StreamCodec<FriendlyByteBuf, RequestInfuserUpdatePayload> STREAM_CODEC = StreamCodec.composite(
			GlobalPos.STREAM_CODEC, RequestInfuserUpdatePayload::pos,
			RequestInfuserUpdatePayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(RequestInfuserUpdatePayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// The dimension comparison must come first because getBlockEntity searches only the
			// player's current level. A request for a Nether position from a player in the
			// Overworld would otherwise read whatever block entity sits at the same coordinates in
			// the Overworld.
			if (context.player() instanceof ServerPlayer player && player.level().dimension().equals(payload.pos().dimension())
					&& player.level().getBlockEntity(payload.pos().pos()) instanceof InfuserBlockEntity infuser)
			{
				// The reply goes back to the sender. It reuses the requested position, so the
				// client stores the amounts under the position it asked for.
				context.reply(new InfuserDataUpdatePayload(payload.pos(), infuser.getStoredAmounts()));
			}
		});
	}
}
