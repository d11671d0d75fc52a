/*
 * Carries a client request to rebuild a potion in the analysis terminal. STREAM_CODEC writes two
 * resource IDs and a shift-click flag to the buffer, and handle then applies them to the sender's
 * open AnalysisTerminalMenu on the main thread.
 */
package net.fentetia.elemenix.network.terminal;

import net.fentetia.elemenix.common.system.menu.AnalysisTerminalMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record TerminalPotionReconstructPayload(ResourceLocation itemId,
                                               ResourceLocation potionId,
                                               boolean shiftClick) implements CustomPacketPayload {
    /**
     * The ID elemenix:terminal_potion_reconstruct identifies this payload on the wire, so both
     * sides must register the same TYPE.
     */
    public static final Type<TerminalPotionReconstructPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "terminal_potion_reconstruct")
    );

    /**
     * Fields are written and read in the listed order: itemId, potionId, then shiftClick.
     * Reordering them breaks decoding unless both sides change together.
     */
    public static final StreamCodec<FriendlyByteBuf, TerminalPotionReconstructPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, TerminalPotionReconstructPayload::itemId,
                    ResourceLocation.STREAM_CODEC, TerminalPotionReconstructPayload::potionId,
                    ByteBufCodecs.BOOL, TerminalPotionReconstructPayload::shiftClick,
                    TerminalPotionReconstructPayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }


    public static void handle(TerminalPotionReconstructPayload payload, IPayloadContext context)
    {
        // enqueueWork moves the body to the main game thread, because player and menu state must
        // not be touched from the network thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player))
                return;

            // If the player has closed the terminal or opened another menu before the packet
            // arrives, the request is dropped without any reply.
            if (!(player.containerMenu instanceof AnalysisTerminalMenu menu))
                return;

            menu.reconstructPotion(payload.itemId(), payload.potionId(), payload.shiftClick());
        });
    }
}
