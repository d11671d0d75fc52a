/*
 * Supplies the potion-specific parts of a printer block entity. The memorizer in the memorizer
 * slot provides a PotionMemories source. buildMemoryKeys flattens each of its entries into a text
 * key made of the item id and the potion id around a separator, and createEntryStack turns such a
 * key back into a potion item stack. Loss and reconstruction timing are read from the common
 * config on each call.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class WitchcraftPrinterBlockEntity extends AbstractPrinterBlockEntity {
	/**
	 * Joins the item id and the potion id in each key; createEntryStack splits the key at the
	 * first occurrence of this character.
	 */
	private static final char KEY_SEPARATOR = '|';

	public WitchcraftPrinterBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.WITCHCRAFT_PRINTER.get(), pos, state);
	}

	@Override
	protected @NotNull Component getDefaultName() {
		return Component.translatable("container.elemenix.witchcraft_printer");
	}

	@Override
	public Item getMemorizerItem() {
		return ModItems.WITCHCRAFT_MEMORIZER.get();
	}

	@Override
	protected double getLossMultiplier() {
		return CommonConfig.WITCHCRAFT_PRINTER_LOSS.get();
	}

	@Override
	protected int getReconstructionInterval() {
		return CommonConfig.WITCHCRAFT_PRINTER_RECONSTRUCTION_INTERVAL.get();
	}

	@Override
	protected @Nullable Object getMemorySource() {
		ItemStack memorizer = getItem(MEMORIZER_SLOT);
		// Yields null when the slot holds anything other than a witchcraft memorizer, or when the
		// memorizer lacks the potion memories component.
		return memorizer.is(ModItems.WITCHCRAFT_MEMORIZER)
				? memorizer.get(ModDataComponents.POTION_MEMORIES)
				: null;
	}

	@Override
	protected List<String> buildMemoryKeys(Object source) {
		List<String> keys = new ArrayList<>();
		// The source must be the PotionMemories returned by getMemorySource; keys keep entry
		// order, and duplicate entries give duplicate keys.
		for (PotionMemories.Entry entry : ((PotionMemories) source).entries()) {
			keys.add(entry.itemId() + String.valueOf(KEY_SEPARATOR) + entry.potionId());
		}
		return keys;
	}

	@Override
	public ItemStack createEntryStack(String key) {
		int separator = key.indexOf(KEY_SEPARATOR);
		// Rejects keys without a separator (index -1), with an empty item part (index 0) or with
		// an empty potion part (separator as last character). For
		// "minecraft:potion|minecraft:swiftness" the separator sits at index 16 of 36 characters,
		// so the key passes.
		if (separator <= 0 || separator >= key.length() - 1) {
			return ItemStack.EMPTY;
		}
		ResourceLocation itemId = ResourceLocation.tryParse(key.substring(0, separator));
		ResourceLocation potionId = ResourceLocation.tryParse(key.substring(separator + 1));
		// tryParse yields null for malformed ids, so a bad key gives an empty stack rather than an
		// exception.
		if (itemId == null || potionId == null) {
			return ItemStack.EMPTY;
		}
		Item item = BuiltInRegistries.ITEM.get(itemId);
		Optional<Holder.Reference<Potion>> potionHolder = BuiltInRegistries.POTION.getHolder(ResourceKey.create(Registries.POTION, potionId));
		// An unregistered potion id leads to an empty stack, while the result of the item lookup
		// is used as it comes.
		return potionHolder.map(potionReference -> PotionContents.createItemStack(item, potionReference)).orElse(ItemStack.EMPTY);
	}
}
