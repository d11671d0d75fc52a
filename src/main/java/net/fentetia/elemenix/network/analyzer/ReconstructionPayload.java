/*
 * Client request carrying an item id and a shift flag. The server passes both unchanged to
 * AnalyzerMenu.reconstruct on the sender's open menu. Work is deferred to the server thread
 * through enqueueWork, and a packet that arrives while no analyzer menu is open does nothing.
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

/**
 * The analyzer makes a remembered or built-in item again: one, or as many as affordable with shift.
 */
public record ReconstructionPayload(ResourceLocation itemId, boolean shiftClick) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<ReconstructionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "reconstruction"));

	/**
	 * Fields are written and read in declaration order: the id first, then the boolean as one
	 * byte. Reordering either pair breaks decoding on the other side.
	 */
	public static final StreamCodec<FriendlyByteBuf, ReconstructionPayload> STREAM_CODEC = StreamCodec.composite(
			ResourceLocation.STREAM_CODEC, ReconstructionPayload::itemId,
			ByteBufCodecs.BOOL, ReconstructionPayload::shiftClick,
			ReconstructionPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(ReconstructionPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// The container is read when the task runs, not when the packet arrives, so a menu
			// closed in between is seen.
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof AnalyzerMenu menu)
			{
				menu.reconstruct(payload.itemId(), payload.shiftClick());
			}
		});
	}
}
