/*
 * Shows an outlet's path and valve opening in the Jade tooltip. On the server, the block entity's
 * first data slot and its path are written to the tag. On the client, a path line is added first,
 * giving either the source and target or a red invalid notice, followed by a valve line with the
 * percentage.
 */
package net.fentetia.elemenix.compat.jade;

import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum OutletProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
    INSTANCE;

    // ========== Server data ==========

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (!(accessor.getBlockEntity() instanceof OutletBlockEntity outlet)) return;

        // Slot 0 of the data access is read as the output percentage, and the tooltip appends a
        // percent sign, so 75 shows as 75%.
        data.putInt("OutputPercent", outlet.getDataAccess().get(0));

        OutletBlockEntity.OutletPath path = outlet.getPath();
        data.putBoolean("PathValid", path.valid());
        // The names are written only for a valid path whose source and target are both non-null.
        if (path.valid() && path.target() != null && path.source() != null) {
            // Translation keys; the client resolves them
            data.putString("SourceId", path.source().getDescriptionId());
            data.putString("TargetId", path.target().getDescriptionId());
        }
    }

    // ========== Tooltip ==========

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();

        // Path status line: source and target, or invalid
        if (data.contains("PathValid")) {
            if (data.getBoolean("PathValid")) {
                Component source = Component.translatable(data.getString("SourceId"));
                Component target = Component.translatable(data.getString("TargetId"));
                tooltip.add(Component.translatable("status.elemenix.path", source, target)
                        .withStyle(ChatFormatting.GRAY));
            } else {
                tooltip.add(Component.translatable("status.elemenix.path.invalid")
                        .withStyle(ChatFormatting.RED));
            }
        }

        // Valve opening line
        if (data.contains("OutputPercent")) {
            int percent = data.getInt("OutputPercent");
            tooltip.add(Component.translatable("status.elemenix.valve_opening", percent + "%")
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    // ========== UID ==========

    @Override
    public ResourceLocation getUid() {
        return ElemenixJadePlugin.UID_OUTLET;
    }
}
