// Stand-in for Minecraft's ItemInput: an item and the components a command gave it.
package net.minecraft.commands.arguments.item;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemInput(Item item, DataComponentPatch components) {
    public ItemStack createItemStack(int count) { return new ItemStack(item, count, components); }
}
