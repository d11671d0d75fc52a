/*
 * Carries a field-less request for the analysis terminal to deconstruct the carried stack. On the
 * main thread, the handler checks that the sender is a ServerPlayer whose open container is an
 * AnalysisTerminalMenu, then hands the work to that menu's deconstructCarried.
 */
package net.fentetia.elemenix.network.terminal;

import net.fentetia.elemenix.common.system.menu.AnalysisTerminalMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * The analysis terminal takes apart the stack the player carries on the cursor.
 */
public record TerminalCarriedDeconstructPayload() implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<TerminalCarriedDeconstructPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "terminal_carried_deconstruct"));

	/**
	 * No data travels, so the unit codec always yields this same instance.
	 */
	public static final StreamCodec<FriendlyByteBuf, TerminalCarriedDeconstructPayload> STREAM_CODEC = StreamCodec.unit(new TerminalCarriedDeconstructPayload());

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(TerminalCarriedDeconstructPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// The menu is found from the player's current container, not sent, so a packet that
			// arrives after the terminal screen was closed or replaced does nothing.
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof AnalysisTerminalMenu menu)
			{
				menu.deconstructCarried();
			}
		});
	}
}
