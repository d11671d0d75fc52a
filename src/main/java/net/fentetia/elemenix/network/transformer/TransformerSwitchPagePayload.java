/*
 * Carries a page number from the transformer screen; the server applies it by calling setMode on
 * the block entity behind the sender's open TransformerMenu. Because the value goes to the block
 * entity and not to the menu, the switch is stored on the block rather than on this player's
 * screen.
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
 * The page the transformer's screen switched to: 0 the transforming page, 1 the block's own work.
 */
public record TransformerSwitchPagePayload(int page) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<TransformerSwitchPagePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "transformer_switch_page"));

	/**
	 * The page number travels as a VAR_INT, so pages 0 and 1 each take one byte.
	 */
	public static final StreamCodec<FriendlyByteBuf, TransformerSwitchPagePayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, TransformerSwitchPagePayload::page,
			TransformerSwitchPagePayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(TransformerSwitchPagePayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof TransformerMenu menu)
			{
				// The page reaches setMode with no range check here, so any value other than 0 or
				// 1 is handled however the block entity handles it.
				menu.getBlockEntity().setMode(payload.page());
			}
		});
	}
}
