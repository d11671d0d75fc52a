/*
 * Carries an item registry id plus whether shift was held; the server forwards both to reconstruct
 * on the sender's open AnalysisTerminalMenu. Resolving the id, and deciding what is made and how
 * many, happen inside that method. Work runs on the main thread and needs a ServerPlayer with the
 * terminal open.
 */
package net.fentetia.elemenix.network.terminal;

import net.fentetia.elemenix.common.system.menu.AnalysisTerminalMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * The analysis terminal makes a remembered or built-in item again: one, or as many as affordable with shift.
 */
public record TerminalReconstructPayload(ResourceLocation itemId, boolean shiftClick) implements CustomPacketPayload
{
	/**
	 * The channel path is terminal_reconstruction, which differs from the class name; both ends
	 * use this constant, so renaming the class does not change the wire id.
	 */
	public static final CustomPacketPayload.Type<TerminalReconstructPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "terminal_reconstruction"));

	/**
	 * On the wire the id comes first, then the boolean; the codec writes and reads them in this
	 * same order.
	 */
	public static final StreamCodec<FriendlyByteBuf, TerminalReconstructPayload> STREAM_CODEC = StreamCodec.composite(
			ResourceLocation.STREAM_CODEC, TerminalReconstructPayload::itemId,
			ByteBufCodecs.BOOL, TerminalReconstructPayload::shiftClick,
			TerminalReconstructPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(TerminalReconstructPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof AnalysisTerminalMenu menu)
			{
				// The id is passed exactly as received, with no registry lookup here.
				menu.reconstruct(payload.itemId(), payload.shiftClick());
			}
		});
	}
}
