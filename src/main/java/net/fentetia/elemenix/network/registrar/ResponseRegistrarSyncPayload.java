/*
 * Carries a player's registrar collection, item ids and potion entries, together with the
 * developer mode flag, into the client cache. The codec writes each list as a count followed by
 * its elements, then a boolean, and decode reads them back in the same order into a new record.
 * handle stores the lists and then the flag in ClientRegistrarCache on the main thread.
 * ToggleRegistrarDeveloperModePayload sends this payload after it flips the flag.
 */
package net.fentetia.elemenix.network.registrar;

import java.util.List;

import net.fentetia.elemenix.client.cache.ClientRegistrarCache;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ResponseRegistrarSyncPayload(
        List<ResourceLocation> items,
        List<PotionMemories.Entry> potions,
        boolean developerMode
) implements CustomPacketPayload {

    public static final Type<ResponseRegistrarSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "response_registrar_sync")
    );

    /**
     * Field order in composite fixes the wire order, items then potions then developerMode, so
     * both ends must agree on it; for example, two items and no potions encode as count 2, two
     * ids, count 0, then one bool byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResponseRegistrarSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()), ResponseRegistrarSyncPayload::items,
                    PotionMemories.Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), ResponseRegistrarSyncPayload::potions,
                    ByteBufCodecs.BOOL, ResponseRegistrarSyncPayload::developerMode,
                    ResponseRegistrarSyncPayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ResponseRegistrarSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Both cache calls run in one queued task, so no other main-thread work can see the
            // new lists paired with the old flag.
            ClientRegistrarCache.update(payload.items(), payload.potions());
            ClientRegistrarCache.setDeveloperMode(payload.developerMode());
        });
    }
}
