// Stand-in for Minecraft's BundleContents: the stacks inside a bundle. Immutable, equal by content.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    public static final BundleContents EMPTY = new BundleContents(List.of());
    public static final Codec<BundleContents> CODEC = ItemStack.CODEC.listOf().xmap(BundleContents::new, contents -> contents.items);
    private final List<ItemStack> items;

    /** Empty stacks are left out; the stacks are copied. */
    public BundleContents(List<ItemStack> items) {
        this.items = items.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::copy).toList();
    }

    /** Copies of the stacks, in order. */
    public Iterable<ItemStack> items() { return items.stream().map(ItemStack::copy).toList(); }

    public int size() { return items.size(); }

    public boolean isEmpty() { return items.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof BundleContents other && ItemContainerContents.matches(items, other.items); }

    @Override public int hashCode() { return ItemContainerContents.hash(items); }

    @Override public String toString() { return "BundleContents" + items; }
}
