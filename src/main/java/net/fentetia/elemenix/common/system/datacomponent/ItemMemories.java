/*
 * A list of item registry IDs, persisted under the "resolvedItems" key, with a capacity mark of
 * MAX entries. firstItem turns the first ID back into a stack. isEmpty and isFull let callers
 * check the list's state before using or extending it.
 */
package net.fentetia.elemenix.common.system.datacomponent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record ItemMemories(List<ResourceLocation> memories) {
    public static final int MAX = 175;

    public static final Codec<ItemMemories> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.listOf().fieldOf("resolvedItems").forGetter(ItemMemories::memories))
            .apply(instance, ItemMemories::new));

    public ItemMemories withMemories(List<ResourceLocation> memories) {
        // The result is a new record backed by a fresh ArrayList, so it does not share the
        // caller's list. The current record's list is ignored.
        return new ItemMemories(new ArrayList<>(memories));
    }

    public ItemStack firstItem() {
        // A null or empty list yields ItemStack.EMPTY instead of failing on getFirst.
        if(this.memories == null || this.memories.isEmpty()) return ItemStack.EMPTY;
        try {
            Item item = BuiltInRegistries.ITEM.get(this.memories.getFirst());
            return new ItemStack(item);
        } catch (Exception e) {
            return new ItemStack(Items.BARRIER);
        }
    }

    public boolean isEmpty() {
        return this.memories.isEmpty();
    }

    public boolean isFull() {
        // Uses >= rather than ==, so a list that already holds more than MAX entries still reports
        // full.
        return this.memories.size() >= MAX;
    }
}
