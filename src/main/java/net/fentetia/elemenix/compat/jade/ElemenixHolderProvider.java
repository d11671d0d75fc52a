/*
 * Shows the elemenix amounts held by a block entity in the Jade tooltip, or, for printers, their
 * mode and current item instead. The server packs one stored amount per element into a long array.
 * The client rebuilds an ElemenicStorage from that array and adds a header plus two lines built by
 * the storage. Printers skip the server step, and the client reads them from its own block entity.
 */
package net.fentetia.elemenix.compat.jade;

import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum ElemenixHolderProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
    INSTANCE;

    // ========== Server data ==========

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (!(accessor.getBlockEntity() instanceof ElemenixHolder holder)) return;
        // Printers are excluded here because the tooltip side reads them directly rather than from
        // server data.
        if (accessor.getBlockEntity() instanceof AbstractPrinterBlockEntity) return;

        // Each element's amount goes in the slot given by its getIndex(), in a six-slot array.
        long[] values = new long[6];
        for (Elemenix e : Elemenix.values()) {
            values[e.getIndex()] = holder.getStored(e);
        }
        data.putLongArray("ElemenixStorage", values);
    }

    // ========== Tooltip ==========

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // This branch runs before the server-data check and then returns, so a printer's stored
        // amounts are not shown.
        if (accessor.getBlockEntity() instanceof AbstractPrinterBlockEntity printer) {
            String modeName = AbstractPrinterBlockEntity.getModeName(printer.getMode());
            tooltip.add(Component.translatable("status.elemenix.mode", modeName).withStyle(ChatFormatting.GRAY));
            ItemStack printingItem = printer.getPrintingItemStack();
            if (!printingItem.isEmpty()) {
                String itemName = printingItem.getHoverName().getString();
                tooltip.add(Component.translatable("status.elemenix.printing", itemName).withStyle(ChatFormatting.GRAY));
            }
            return;
        }

        CompoundTag data = accessor.getServerData();
        // The type check skips a tag where the key is absent or is not a long array.
        if (!data.contains("ElemenixStorage", Tag.TAG_LONG_ARRAY)) return;

        ElemenicStorage storage = new ElemenicStorage(data.getLongArray("ElemenixStorage"));
        // When the storage reports empty, no lines are added, not even the header.
        if (storage.isEmpty()) return;

        tooltip.add(Component.translatable("status.elemenix.storage").withStyle(ChatFormatting.GRAY));
        tooltip.add(storage.toComponentFormer());
        tooltip.add(storage.toComponentLatter());
    }

    // ========== UID ==========

    @Override
    public ResourceLocation getUid() {
        return ElemenixJadePlugin.UID_ELEMENIX_STORAGE;
    }
}
