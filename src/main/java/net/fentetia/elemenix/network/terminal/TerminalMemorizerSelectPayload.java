/*
 * Carries one index that the server hands to selectMemorizer on the sender's open
 * AnalysisTerminalMenu. The index is not range-checked here, so what an out-of-range value does is
 * up to the menu. The work is queued onto the main thread and skipped when the sender is not a
 * ServerPlayer or has a different menu open.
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
 * The memorizer the analysis terminal uses, by its index among the carried ones (AnalysisTerminalMenu).
 */
public record TerminalMemorizerSelectPayload(int index) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<TerminalMemorizerSelectPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "terminal_memorizer_select"));

	/**
	 * The index is written as a VAR_INT, so a small non-negative index such as 3 takes one byte.
	 */
	public static final StreamCodec<FriendlyByteBuf, TerminalMemorizerSelectPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, TerminalMemorizerSelectPayload::index,
			TerminalMemorizerSelectPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(TerminalMemorizerSelectPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// The menu is read from containerMenu at handling time, which ties the selection to
			// whichever terminal is open when the task runs.
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof AnalysisTerminalMenu menu)
			{
				menu.selectMemorizer(payload.index());
			}
		});
	}
}
