/*
 * Client request naming two memory indices, which the server passes to MemoryBurnerMenu.swap on
 * the sender's open burner menu. The indices are forwarded as decoded. The task runs on the server
 * thread and only while the sender's current container is a burner menu.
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
 * Swaps two memories of the burner's memorizer.
 */
public record BurnerSwapPayload(int first, int second) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<BurnerSwapPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "burner_swap"));

	/**
	 * The two VarInts are written first then second and read back in the same order. Small indices
	 * take one byte each, so a typical packet body is two bytes.
	 */
	public static final StreamCodec<FriendlyByteBuf, BurnerSwapPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, BurnerSwapPayload::first,
			ByteBufCodecs.VAR_INT, BurnerSwapPayload::second,
			BurnerSwapPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(BurnerSwapPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			// The container check runs inside the queued task, so a menu closed before the task
			// runs is not touched.
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof MemoryBurnerMenu menu)
			{
				menu.swap(payload.first(), payload.second());
			}
		});
	}
}
