/*
 * Carries one boolean and, on receipt, copies it into the static Elemenics.started; the handler
 * does nothing else. Code reading that flag sees the new value only after the queued task has run.
 */
package net.fentetia.elemenix.network.sync;

import net.fentetia.elemenix.Elemenics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Tells a joining client whether the server's mod has started, so its own started flag (which
 * client-side work waits for) follows the server's.
 */
public record SyncModStartedPayload(boolean started) implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<SyncModStartedPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "sync_mod_started"));

	/**
	 * Encodes the single started field as one boolean byte and rebuilds the record through its
	 * canonical constructor.
	 */
	public static final StreamCodec<FriendlyByteBuf, SyncModStartedPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.BOOL, SyncModStartedPayload::started,
			SyncModStartedPayload::new
	);

	@Override
	public @NotNull Type<? extends CustomPacketPayload> type()
	{
		return TYPE;
	}

	public static void handle(SyncModStartedPayload payload, IPayloadContext context)
	{
		// The write is queued onto the main thread rather than done on the network thread; a false
		// payload also clears a flag set to true earlier.
		context.enqueueWork(() -> Elemenics.started = payload.started());
	}
}
