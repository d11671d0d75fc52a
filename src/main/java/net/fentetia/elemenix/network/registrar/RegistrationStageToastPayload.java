/*
 * Tells the client to show a registration stage toast for a count. The count is written as a fixed
 * four-byte int, and handle passes it to RegistrationStageToast.show on the client's main thread
 * through enqueueWork.
 */
package net.fentetia.elemenix.network.registrar;

import net.fentetia.elemenix.client.misc.RegistrationStageToast;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record RegistrationStageToastPayload(int count) implements CustomPacketPayload {

    public static final Type<RegistrationStageToastPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "registration_stage_toast")
    );

    /**
     * ByteBufCodecs.INT always writes four bytes, unlike the VarInt in PrinterModePayload; the
     * codec is typed on RegistryFriendlyByteBuf, though a plain int needs no registry access.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RegistrationStageToastPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, RegistrationStageToastPayload::count,
                    RegistrationStageToastPayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RegistrationStageToastPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> RegistrationStageToast.show(payload.count()));
    }
}
