/*
 * Client request carrying a mode number, which the server hands to MemoryBurnerMenu.action on the
 * sender's open burner menu. The mode travels as a plain int rather than as the enum. Both sides
 * must therefore agree on the order of the enum's constants. The handler forwards the number
 * exactly as received.
 */
package net.fentetia.elemenix.network.burner;

import net.fentetia.elemenix.common.system.menu.MemoryBurnerMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * An action between the burner's two memorizers: MemoryBurnerMode CONCATENATE or COPY, by ordinal.
 */
public record BurnerActionPayload(int mode) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<BurnerActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "burner_action"));

	/**
	 * VAR_INT uses one byte for values 0 to 127, so an ordinal such as 1 costs a single byte on
	 * the wire.
	 */
	public static final StreamCodec<FriendlyByteBuf, BurnerActionPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, BurnerActionPayload::mode,
			BurnerActionPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(BurnerActionPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// Checking the open container keeps a packet sent just before the screen closed from
			// reaching a different menu.
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof MemoryBurnerMenu menu)
			{
				menu.action(payload.mode());
			}
		});
	}
}
