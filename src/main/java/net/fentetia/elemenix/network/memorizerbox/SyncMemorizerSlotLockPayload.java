/*
 * Pushes the memorizer box style lock state to the client, as the toggle payload does after
 * changing it on the server. handle runs on the client's main thread, reads the local player from
 * the game instance and, when a memorizer box menu is open, applies the flag and lock so the
 * client menu matches the server menu.
 */
package net.fentetia.elemenix.network.memorizerbox;

import net.fentetia.elemenix.common.system.datacomponent.MemorizerSlotLock;
import net.fentetia.elemenix.common.system.menu.MemorizerBoxMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SyncMemorizerSlotLockPayload(boolean enabled, MemorizerSlotLock lock) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<SyncMemorizerSlotLockPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "sync_memorizer_box_style_lock"));

	/**
	 * The flag is encoded first, then the lock through its own codec; the constructor receives
	 * them in that order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SyncMemorizerSlotLockPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.BOOL, SyncMemorizerSlotLockPayload::enabled, MemorizerSlotLock.STREAM_CODEC, SyncMemorizerSlotLockPayload::lock, SyncMemorizerSlotLockPayload::new);

	@Override
	public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(SyncMemorizerSlotLockPayload payload, IPayloadContext context)
	{
		context.enqueueWork(() ->
		{
			Minecraft mc = Minecraft.getInstance();

			// With no local player there is no menu to update, so the sync is dropped.
			if (mc.player != null)
			{
				if (mc.player.containerMenu instanceof MemorizerBoxMenu menu)
				{
					menu.setStyleLock(payload.enabled, payload.lock);
				}
			}
		});
	}
}
