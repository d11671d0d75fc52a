/*
 * Turns a field-less request into opening the memorizer box menu, but only after a check passes.
 * handle queues its work onto the main thread through the payload context. There it requires the
 * sender to be a ServerPlayer on whom ModUtils finds the memorizer box item in the curio slot of
 * that name.
 */
package net.fentetia.elemenix.network.open;

import net.fentetia.elemenix.common.system.menu.MemorizerBoxMenu;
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
 * Empty request handled on the server to open the memorizer box in the player's "memorizer_box" curio slot.
 */
public record OpenMemorizerBoxPayload() implements CustomPacketPayload {

    /**
     * The channel id is elemenix:open_memorizer_box; registration and the sending side both refer
     * to this TYPE so the two ends match.
     */
    public static final Type<OpenMemorizerBoxPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "open_memorizer_box")
    );

    /**
     * A unit codec writes no bytes and decodes every packet to this one shared instance, which
     * works only because the record has no fields.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenMemorizerBoxPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenMemorizerBoxPayload());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenMemorizerBoxPayload payload, IPayloadContext context) {
        // enqueueWork moves the check and the menu opening off the network thread onto the main
        // thread, where player inventories and menus are handled.
        context.enqueueWork(() -> {
            // If the sender is not a ServerPlayer, or the box is not in the slot, the request is
            // dropped with no reply.
            if (context.player() instanceof ServerPlayer player
                    && !ModUtils.findItemInCuriosSlot(player, "memorizer_box", ModItems.MEMORIZER_BOX.asItem()).isEmpty()) {
                // The menu is built from the window id and the player's inventory only; the third
                // lambda argument goes unused, and the title comes from the item's translation
                // key.
                player.openMenu(new SimpleMenuProvider((id, inv, p) -> new MemorizerBoxMenu(id, inv), Component.translatable("item.elemenix.memorizer_box")));
            }
        });
    }
}
