/*
 * Carries an analyzer potion reconstruction request as an item id, a potion id and a shift-click
 * flag. On receipt, handle moves onto the main thread and forwards the three values to the
 * analyzer menu the server player has open. Nothing happens when any other menu is open.
 */
package net.fentetia.elemenix.network.analyzer;

import net.fentetia.elemenix.common.system.menu.AnalyzerMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record PotionReconstructionPayload (ResourceLocation itemId, ResourceLocation potionId, boolean shiftClick) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<PotionReconstructionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "potion_reconstruction"));

	/**
	 * Fields are encoded in the listed order (item id, potion id, then flag) and decoded into the
	 * constructor in that same order, so reordering them changes the wire format for both sides.
	 */
	public static final StreamCodec<FriendlyByteBuf, PotionReconstructionPayload> STREAM_CODEC = StreamCodec.composite(ResourceLocation.STREAM_CODEC, PotionReconstructionPayload::itemId, ResourceLocation.STREAM_CODEC, PotionReconstructionPayload::potionId, ByteBufCodecs.BOOL, PotionReconstructionPayload::shiftClick, PotionReconstructionPayload::new);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(PotionReconstructionPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player)
			{
				if (player.containerMenu instanceof AnalyzerMenu menu)
				{
					menu.reconstructPotion(payload.itemId, payload.potionId, payload.shiftClick);
				}
			}
		});
	}

}
