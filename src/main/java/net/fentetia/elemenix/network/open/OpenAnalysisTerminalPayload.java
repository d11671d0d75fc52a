/*
 * Empty client request that makes the server open an AnalysisTerminalMenu for the sender. The menu
 * opens only while ModUtils.findItemInCuriosSlot finds the analysis terminal item in the
 * "analysis_terminal" slot. The check is made against the server's copy of the player's slots,
 * inside a task queued on the server thread. openMenu then has the client show the matching
 * screen.
 */
package net.fentetia.elemenix.network.open;

import net.fentetia.elemenix.common.system.menu.AnalysisTerminalMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Empty request handled on the server to open the analysis terminal in the player's "analysis_terminal" curio slot.
 */
public record OpenAnalysisTerminalPayload() implements CustomPacketPayload {

    public static final Type<OpenAnalysisTerminalPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "open_analysis_terminal")
    );

    public static final StreamCodec<FriendlyByteBuf, OpenAnalysisTerminalPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenAnalysisTerminalPayload());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenAnalysisTerminalPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // A non-empty lookup result lets the menu open; an empty one ends the handler without
            // opening anything and without replying.
            if (context.player() instanceof ServerPlayer player
                    && !ModUtils.findItemInCuriosSlot(player, "analysis_terminal", ModItems.ANALYSIS_TERMINAL.asItem()).isEmpty()) {
                // The provider's lambda ignores its player argument and builds the menu from the
                // window id and inventory alone. The title is a translation key, so each client
                // shows it in its own language.
                player.openMenu(new SimpleMenuProvider((id, inv, p) -> new AnalysisTerminalMenu(id, inv), Component.translatable("item.elemenix.analysis_terminal")));
            }
        });
    }
}
