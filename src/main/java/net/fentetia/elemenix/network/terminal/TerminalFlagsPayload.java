/*
 * Carries an int bit set for the analysis terminal. On the main thread the server passes it
 * unchanged to setFlags on the AnalysisTerminalMenu the sender has open. What each bit means, and
 * whether any value is refused, is left to that menu.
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
 * The analysis terminal's flags (AnalysisTerminalMenu.FLAG_*).
 */
public record TerminalFlagsPayload(int flags) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<TerminalFlagsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "terminal_flags"));

	/**
	 * VAR_INT writes small flag values in fewer bytes; for example, any value from 0 to 127 takes
	 * a single byte.
	 */
	public static final StreamCodec<FriendlyByteBuf, TerminalFlagsPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, TerminalFlagsPayload::flags,
			TerminalFlagsPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(TerminalFlagsPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// Acts only when the sender's open container is an analysis terminal; otherwise the
			// flags are discarded.
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof AnalysisTerminalMenu menu)
			{
				menu.setFlags(payload.flags());
			}
		});
	}
}
