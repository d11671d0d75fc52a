/*
 * Client request naming one memory index. It is applied on the server thread to the sender's open
 * MemoryBurnerMenu through delete. The index is forwarded exactly as decoded, so what happens for
 * an index outside the list is decided inside the menu.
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
 * Deletes a memory of the burner's memorizer.
 */
public record BurnerDeletePayload(int index) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<BurnerDeletePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "burner_delete"));

	/**
	 * Negative values still encode, taking the full five VAR_INT bytes; small non-negative indices
	 * take one.
	 */
	public static final StreamCodec<FriendlyByteBuf, BurnerDeletePayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, BurnerDeletePayload::index,
			BurnerDeletePayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(BurnerDeletePayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// Nothing happens unless the sender is a server player with a burner menu open when
			// the task runs.
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof MemoryBurnerMenu menu)
			{
				menu.delete(payload.index());
			}
		});
	}
}
