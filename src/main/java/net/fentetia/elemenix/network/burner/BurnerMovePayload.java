/*
 * Client request naming a memory index and a direction. The server passes both to
 * MemoryBurnerMenu.move on the sender's open burner menu. Work is deferred to the server thread,
 * and the packet is ignored when the sender has no burner menu open.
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
 * Moves a memory of the burner's memorizer one place up or down.
 */
public record BurnerMovePayload(int index, boolean up) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<BurnerMovePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "burner_move"));

	/**
	 * The index goes out as a VarInt, followed by up as a single byte; decoding reads them in that
	 * order.
	 */
	public static final StreamCodec<FriendlyByteBuf, BurnerMovePayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, BurnerMovePayload::index,
			ByteBufCodecs.BOOL, BurnerMovePayload::up,
			BurnerMovePayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(BurnerMovePayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof MemoryBurnerMenu menu)
			{
				// up is true for one place up and false for one place down; no other direction can
				// be expressed.
				menu.move(payload.index(), payload.up());
			}
		});
	}
}
