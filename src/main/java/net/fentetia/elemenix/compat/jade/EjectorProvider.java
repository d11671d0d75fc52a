/*
 * Shows an ejector's element filter in the Jade tooltip. The server stores the block entity's
 * filter index under FilterIndex, and the client turns that index into a single gray filter line.
 */
package net.fentetia.elemenix.compat.jade;

import net.fentetia.elemenix.common.content.blockentity.EjectorBlockEntity;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum EjectorProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
    INSTANCE;

    // ========== Server data ==========

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (!(accessor.getBlockEntity() instanceof EjectorBlockEntity ejector)) return;
        data.putInt("FilterIndex", ejector.getFilterIndex());
    }

    // ========== Tooltip ==========

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        // Without FilterIndex the server side found no ejector, so nothing is shown.
        if (!data.contains("FilterIndex")) return;

        int filterIndex = data.getInt("FilterIndex");

        Component filterName;
        // FILTER_ALL is checked before Elemenix.values() is indexed, so this sentinel never
        // reaches the array lookup; any other value is taken as an element index.
        if (filterIndex == EjectorBlockEntity.FILTER_ALL) {
            filterName = Component.translatable("status.elemenix.all");
        } else {
            filterName = Elemenix.values()[filterIndex].getComponent();
        }

        tooltip.add(Component.translatable("status.elemenix.filter", filterName)
                .withStyle(ChatFormatting.GRAY));
    }

    // ========== UID ==========

    @Override
    public ResourceLocation getUid() {
        return ElemenixJadePlugin.UID_EJECTOR_FILTER;
    }
}
