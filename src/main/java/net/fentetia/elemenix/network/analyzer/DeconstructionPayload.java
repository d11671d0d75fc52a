/*
 * Client request with no fields that tells the server to run deconstruct on the sender's open
 * AnalyzerMenu. The unit codec writes no bytes and decodes to a fresh empty record, so the packet
 * type alone is the message. The handler defers to the server thread and acts only for a server
 * player whose open container is an analyzer menu.
 */
package net.fentetia.elemenix.network.analyzer;

import net.fentetia.elemenix.common.system.menu.AnalyzerMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * The analyzer takes apart the item in its input slot.
 */
public record DeconstructionPayload() implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<DeconstructionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "deconstruction"));

	public static final StreamCodec<FriendlyByteBuf, DeconstructionPayload> STREAM_CODEC = StreamCodec.unit(new DeconstructionPayload());

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(DeconstructionPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// A packet that arrives after the screen has closed finds another container type and
			// is dropped without effect.
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof AnalyzerMenu menu)
			{
				menu.deconstruct();
			}
		});
	}
}
