/*
 * On the server, this empty request flips the developer mode flag on the memory registrar held in
 * the player's main hand. It then resends the player's registrar collection with the new flag in a
 * ResponseRegistrarSyncPayload, so the client cache matches the item. Three gates apply in order:
 * the common config must allow the mode, the sender must be a ServerPlayer that passes
 * ModUtils.isDeveloper, and the main-hand item must be a MemoryRegistrarItem. If any gate fails,
 * nothing changes and nothing is sent.
 */
package net.fentetia.elemenix.network.registrar;

import java.util.ArrayList;

import net.fentetia.elemenix.common.content.item.MemoryRegistrarItem;
import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ToggleRegistrarDeveloperModePayload() implements CustomPacketPayload {

    public static final Type<ToggleRegistrarDeveloperModePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "toggle_registrar_developer_mode")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleRegistrarDeveloperModePayload> STREAM_CODEC =
            StreamCodec.unit(new ToggleRegistrarDeveloperModePayload());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ToggleRegistrarDeveloperModePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The config gate comes first, so while the option is off no player check or item
            // lookup runs.
            if (!CommonConfig.ALLOW_REGISTRAR_DEVELOPER_MODE.get()) return;

            if (context.player() instanceof ServerPlayer player && ModUtils.isDeveloper(player)) {
                // Only the main hand is checked; a registrar held in the off hand is not toggled.
                ItemStack stack = player.getMainHandItem();

                if (stack.getItem() instanceof MemoryRegistrarItem) {
                    // The handler reads the current flag and writes its negation onto the stack,
                    // so two requests in a row bring it back to where it started.
                    MemoryRegistrarItem.setDeveloperMode(stack, !MemoryRegistrarItem.isDeveloperMode(stack));

                    RegistrarCollection collection = player.getData(ModAttachments.REGISTRAR_COLLECTION);

                    // The collection's items and potions are copied into new ArrayLists, so the
                    // payload holds lists separate from the attachment's own.
                    PacketDistributor.sendToPlayer(player, new ResponseRegistrarSyncPayload(
                            new ArrayList<>(collection.items()),
                            new ArrayList<>(collection.potions()),
                            MemoryRegistrarItem.isDeveloperMode(stack)
                    ));
                }
            }
        });
    }
}
