/*
 * Asks the server to gather memorizers into the player's memorizer box. The payload carries no
 * data; handle looks for the box in the player's curios slot named memorizer_box and, when one is
 * found, passes player and box to the item's collect routine.
 */
package net.fentetia.elemenix.network.memorizerbox;

import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record CollectMemorizersPayload() implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<CollectMemorizersPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "collect_memorizers"));

	/**
	 * The unit codec writes no bytes, and decoding yields this one shared instance, which works
	 * because the record has no fields.
	 */
	public static final StreamCodec<FriendlyByteBuf, CollectMemorizersPayload> STREAM_CODEC = StreamCodec.unit(new CollectMemorizersPayload());

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(CollectMemorizersPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player)
			{
				ItemStack box = ModUtils.findItemInCuriosSlot(player, "memorizer_box", ModItems.MEMORIZER_BOX.asItem());

				// An empty stack means no box was found, so the request is ignored.
				if (!box.isEmpty())
				{
					MemorizerBoxItem.collectMemorizers(player, box);
				}
			}
		});
	}
}
