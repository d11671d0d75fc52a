/*
 * Carries one string key to the server, where it toggles that key's disabled state in the printer
 * menu the player has open. The codec writes the key as a length-prefixed UTF-8 string. handle
 * runs on the game thread and ignores the request when the player's current container is not a
 * PrinterMenu, so it only has an effect while that screen is open.
 */
package net.fentetia.elemenix.network.printer;

import net.fentetia.elemenix.common.system.menu.PrinterMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record PrinterDisableItemPayload(String key) implements CustomPacketPayload {

    public static final Type<PrinterDisableItemPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "printer_disable_item")
    );

    public static final StreamCodec<FriendlyByteBuf, PrinterDisableItemPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, PrinterDisableItemPayload::key,
                    PrinterDisableItemPayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PrinterDisableItemPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The check reads the live containerMenu and keeps no stored reference, so a packet
            // that arrives after the screen closed, or after another menu opened, does nothing.
            if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof PrinterMenu menu) {
                menu.toggleDisabled(payload.key());
            }
        });
    }
}
