/*
 * Handled on the server side, this empty request opens the memory burner menu for a player who has
 * a memory burner in a curios slot, then counts the open in a stat. The payload carries no data,
 * so handle reads only the context and ignores its payload argument.
 */
package net.fentetia.elemenix.network.open;

import net.fentetia.elemenix.common.system.menu.MemoryBurnerMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModStats;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record OpenMemoryBurnerPayload() implements CustomPacketPayload {

    public static final Type<OpenMemoryBurnerPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elemenix", "open_memory_burner")
    );

    /**
     * StreamCodec.unit writes no bytes and always decodes to this one shared instance, so a field
     * added to the record would not travel over the wire.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenMemoryBurnerPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenMemoryBurnerPayload());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenMemoryBurnerPayload payload, IPayloadContext context) {
        // enqueueWork moves the body from the network thread onto the main game thread, where
        // player inventories and menus may be touched.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ItemStack stack = ModUtils.findItemInCuriosSlot(player, "memory_burner", ModItems.MEMORY_BURNER.asItem());
                // With no matching item the request is dropped silently: no menu opens and no stat
                // is awarded.
                if (stack.isEmpty()) return;

                player.openMenu(new SimpleMenuProvider((id, inv, p) ->
                        new MemoryBurnerMenu(id, inv), Component.translatable("gui.elemenix.memory_burner")));

                // The stat is awarded only after the curios check passed and openMenu was called,
                // so it counts opens and not requests.
                player.awardStat(ModStats.MEMORY_BURNER_OPENS.get());
            }
        });
    }
}
