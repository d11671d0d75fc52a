/*
 * Sets up the shared printer base for printing items. The memorizer slot must hold an elemenic
 * memorizer, whose ITEM_MEMORIES component supplies item ids. Each id becomes a memory key as
 * text, and each key turns back into a one-item stack of that registry item. Loss and
 * reconstruction interval come from the common config, so changing the config changes them.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class SubstancePrinterBlockEntity extends AbstractPrinterBlockEntity {

    public SubstancePrinterBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.SUBSTANCE_PRINTER.get(), pos, blockState);
    }

    @NotNull
    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.elemenix.substance_printer");
    }

    @Override
    public Item getMemorizerItem() {
        return ModItems.ELEMENIC_MEMORIZER.get();
    }

    @Override
    protected double getLossMultiplier() {
        return CommonConfig.PRINTER_LOSS.get();
    }

    @Override
    protected int getReconstructionInterval() {
        return CommonConfig.PRINTER_RECONSTRUCTION_INTERVAL.get();
    }

    @Nullable
    @Override
    protected Object getMemorySource() {
        // Null when the slot holds any other item, or when the memorizer carries no memories
        // component.
        ItemStack memorizer = getItem(MEMORIZER_SLOT);
        return memorizer.is(ModItems.ELEMENIC_MEMORIZER)
                ? memorizer.get(ModDataComponents.ITEM_MEMORIES) : null;
    }

    @Override
    protected List<String> buildMemoryKeys(Object source) {
        // The cast relies on the source coming from getMemorySource, which only returns
        // ItemMemories.
        ItemMemories memories = (ItemMemories) source;
        List<String> keys = new ArrayList<>();

        for (ResourceLocation id : memories.memories()) {
            keys.add(id.toString());
        }
        return keys;
    }

    @Override
    public ItemStack createEntryStack(String memoryKey) {
        // A malformed key gives an empty stack. A well-formed id that isn't registered gets the
        // item registry's default entry.
        ResourceLocation id = ResourceLocation.tryParse(memoryKey);
        if (id == null) return ItemStack.EMPTY;
        return new ItemStack(BuiltInRegistries.ITEM.get(id));
    }
}
