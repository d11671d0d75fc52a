/*
 * Empty client request that makes the server open an AnalyzerMenu for the sender. The menu opens
 * only while ModUtils.findItemInCuriosSlot finds the elemenic analyzer item in the "analyzer"
 * slot. The lookup and the open run in a task queued on the server thread. The lookup uses the
 * server's view of the player's slots. openMenu then has the client display the analyzer screen.
 */
package net.fentetia.elemenix.network.open;

import net.fentetia.elemenix.common.system.menu.AnalyzerMenu;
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
 * Empty request handled on the server to open the analyzer in the player's "analyzer" curio slot.
 */
public record OpenAnalyzerPayload() implements CustomPacketPayload {

    public static final Type<OpenAnalyzerPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "open_analyzer")
    );

    public static final StreamCodec<FriendlyByteBuf, OpenAnalyzerPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenAnalyzerPayload());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenAnalyzerPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The slot name and the item must both match: the analyzer item placed in any other
            // slot produces an empty result, and the handler returns without acting.
            if (context.player() instanceof ServerPlayer player
                    && !ModUtils.findItemInCuriosSlot(player, "analyzer", ModItems.ELEMENIC_ANALYZER.asItem()).isEmpty()) {
                // The menu is built from the window id and the player's inventory only, ignoring
                // the third lambda argument. Its title comes from the translation key, so clients
                // show it in their own language.
                player.openMenu(new SimpleMenuProvider((id, inv, p) -> new AnalyzerMenu(id, inv), Component.translatable("item.elemenix.elemenic_analyzer")));
            }
        });
    }
}
