/*
 * Client request naming two memory positions, a source and a target to stand before. The server
 * applies it to the sender's open MemoryBurnerMenu through insertBefore. Both ints are forwarded
 * as decoded. The task runs on the server thread and is skipped when no burner menu is open.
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
 * Moves a memory of the burner's memorizer to stand before another.
 */
public record BurnerInsertBeforePayload(int from, int before) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<BurnerInsertBeforePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "burner_insert_before"));

	/**
	 * from is written before before, and decoding reads them in the same order into the
	 * constructor. Swapping the two codec lines would silently exchange the source and target
	 * positions.
	 */
	public static final StreamCodec<FriendlyByteBuf, BurnerInsertBeforePayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, BurnerInsertBeforePayload::from,
			ByteBufCodecs.VAR_INT, BurnerInsertBeforePayload::before,
			BurnerInsertBeforePayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(BurnerInsertBeforePayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof MemoryBurnerMenu menu)
			{
				// Argument order matches the record: the moved memory first, the anchor it is
				// placed ahead of second.
				menu.insertBefore(payload.from(), payload.before());
			}
		});
	}
}
