/*
 * Handles a request to switch the memorizer box style lock on or off. On the server, an enabled
 * request snapshots the open menu's current state as the lock, and a disabled one uses the empty
 * lock. The menu is updated, and the same flag and lock are then sent back to that player as a
 * sync payload, so both sides hold the same value.
 */
package net.fentetia.elemenix.network.memorizerbox;

import net.fentetia.elemenix.common.system.datacomponent.MemorizerSlotLock;
import net.fentetia.elemenix.common.system.menu.MemorizerBoxMenu;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ToggleMemorizerSlotLockPayload(boolean enabled) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<ToggleMemorizerSlotLockPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "toggle_memorizer_box_style_lock"));

	public static final StreamCodec<RegistryFriendlyByteBuf, ToggleMemorizerSlotLockPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.BOOL, ToggleMemorizerSlotLockPayload::enabled, ToggleMemorizerSlotLockPayload::new);

	@Override
	public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(ToggleMemorizerSlotLockPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			if (context.player() instanceof ServerPlayer player)
			{
				if (player.containerMenu instanceof MemorizerBoxMenu menu)
				{
					boolean enabled = payload.enabled();
                    // Only the flag travels in this payload; the lock contents are always computed
                    // here from the server menu.
                    MemorizerSlotLock lock = enabled ? menu.captureStyleLock() : MemorizerSlotLock.EMPTY;

					menu.setStyleLock(enabled, lock);
					// Sent after the server menu is set, so the client receives the value the
					// server now holds.
					PacketDistributor.sendToPlayer(player, new SyncMemorizerSlotLockPayload(enabled, lock));
				}
			}
		});
	}
}
