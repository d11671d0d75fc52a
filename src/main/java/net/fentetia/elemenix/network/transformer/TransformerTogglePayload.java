/*
 * Carries one boolean that chooses which of two switches to flip on the transformer block entity
 * behind the sender's open TransformerMenu. The server calls toggleEnrich for true and
 * toggleTransform for false, passing no on or off value. Work runs on the main thread and needs a
 * ServerPlayer with a transformer menu open.
 */
package net.fentetia.elemenix.network.transformer;

import net.fentetia.elemenix.common.system.menu.TransformerMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the transformer's enrich work (true) or transform work (false) on or off.
 */
public record TransformerTogglePayload(boolean enrich) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<TransformerTogglePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "transformer_toggle"));

	/**
	 * One boolean byte makes up the entire packet body.
	 */
	public static final StreamCodec<FriendlyByteBuf, TransformerTogglePayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.BOOL, TransformerTogglePayload::enrich,
			TransformerTogglePayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(TransformerTogglePayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof TransformerMenu menu)
			{
				// No target state is sent; the client only chooses which toggle runs, and the
				// block entity's toggle methods work out the result.
				if (payload.enrich()) menu.getBlockEntity().toggleEnrich();
				else menu.getBlockEntity().toggleTransform();
			}
		});
	}
}
