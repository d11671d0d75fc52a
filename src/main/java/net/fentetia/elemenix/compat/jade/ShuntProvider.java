/*
 * Shows a shunt's element filter and group binding in the Jade tooltip. The server writes the
 * filter index and the bound flag. The client turns each into its own gray line, filter first and
 * group second, and shows each line only if its key is present.
 */
package net.fentetia.elemenix.compat.jade;

import net.fentetia.elemenix.common.content.blockentity.ShuntBlockEntity;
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

public enum ShuntProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
    INSTANCE;

    // ========== Server data ==========

    @Override
    public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
        if (!(accessor.getBlockEntity() instanceof ShuntBlockEntity shunt)) return;
        tag.putInt("FilterIndex", shunt.getFilterIndex());
        // Bound is a plain flag; the tooltip only uses it to choose between the bound and unbound
        // texts.
        tag.putBoolean("Bound", shunt.isBound());
    }

    // ========== Tooltip ==========

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();

        // Filter line: the filtered element, or unspecified
        if (data.contains("FilterIndex")) {
            int filterIndex = data.getInt("FilterIndex");

            Component filterName;
            // FILTER_UNSPECIFIED is tested before the array lookup; any other value is taken as an
            // index into Elemenix.values().
            if (filterIndex == ShuntBlockEntity.FILTER_UNSPECIFIED) {
                filterName = Component.translatable("status.elemenix.unspecified");
            } else {
                filterName = Elemenix.values()[filterIndex].getComponent();
            }

            tooltip.add(Component.translatable("status.elemenix.filter", filterName)
                    .withStyle(ChatFormatting.GRAY));
        }

        // Shunt-group line: bound or unbound
        if (data.contains("Bound")) {
            boolean bound = data.getBoolean("Bound");
            // The bound text is a translatable component passed as an argument, so it is resolved
            // in the client's language inside the shunt_group line.
            Component boundStatus = Component.translatable(
                    bound ? "status.elemenix.bound" : "status.elemenix.unbound");
            tooltip.add(Component.translatable("status.elemenix.shunt_group", boundStatus)
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    // ========== UID ==========

    @Override
    public ResourceLocation getUid() {
        return ElemenixJadePlugin.UID_SHUNT_FILTER;
    }
}
