/*
 * Sends a printer mode number to the server, where it is applied to the printer menu the player
 * has open. handle defers to the game thread and does nothing if the open container is not a
 * PrinterMenu.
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

public record PrinterModePayload(int mode) implements CustomPacketPayload {

    public static final Type<PrinterModePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "printer_mode")
    );

    /**
     * VAR_INT takes one byte for 0 to 127 and more for larger values; a negative mode always takes
     * five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, PrinterModePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PrinterModePayload::mode,
                    PrinterModePayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PrinterModePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player && player.containerMenu instanceof PrinterMenu menu) {
                // The decoded integer is passed on as it came; this handler applies no range check
                // before setMode.
                menu.setMode(payload.mode());
            }
        });
    }
}
