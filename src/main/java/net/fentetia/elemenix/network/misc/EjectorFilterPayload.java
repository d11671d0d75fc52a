/*
 * Carries a filter index for the ejector menu to the server. handle applies it through the open
 * ejector menu's setter on the main thread, and ignores it if the player has some other menu open.
 */
package net.fentetia.elemenix.network.misc;

import net.fentetia.elemenix.common.system.menu.EjectorMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record EjectorFilterPayload(int filterIndex) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<EjectorFilterPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "ejector_filter"));

	/**
	 * A single VarInt field, so an index such as 3 is written as one byte.
	 */
	public static final StreamCodec<FriendlyByteBuf, EjectorFilterPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, EjectorFilterPayload::filterIndex,
			EjectorFilterPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(EjectorFilterPayload payload, IPayloadContext context)
	{
		// enqueueWork moves the update onto the main game thread, where menus are normally
		// changed, instead of running it on the network thread.
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player)
			{
				if (player.containerMenu instanceof EjectorMenu menu)
				{
					menu.setFilterIndex(payload.filterIndex());
				}
			}
		});
	}
}
