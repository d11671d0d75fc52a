/*
 * Sends an outlet output percentage to the server. handle sets it on the open outlet menu and,
 * when the value is exactly zero, also fires the valve advancement trigger for that player. With
 * any other menu open, the payload does nothing.
 */
package net.fentetia.elemenix.network.misc;

import net.fentetia.elemenix.common.system.advancement.ValveTrigger;
import net.fentetia.elemenix.common.system.menu.OutletMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record OutletPercentPayload(int percent) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<OutletPercentPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "outlet_percent"));

	/**
	 * The percent is a VarInt; for example, 50 fits in one byte.
	 */
	public static final StreamCodec<FriendlyByteBuf, OutletPercentPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, OutletPercentPayload::percent,
			OutletPercentPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(OutletPercentPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player)
			{
				if (player.containerMenu instanceof OutletMenu menu)
				{
					menu.setOutputPercent(payload.percent());
					// The trigger fires on each zero request, after the menu has already taken the
					// value; any nonzero percent only updates the menu.
					if (payload.percent() == 0)
					{
						ValveTrigger.TRIGGER.get().trigger(player);
					}
				}
			}
		});
	}
}
