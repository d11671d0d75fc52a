// Stand-in for Minecraft's ItemContainerContents: the slots of a container item such as a shulker
// box. Immutable, equal by content; trailing empty slots are dropped.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    private static final int MAX_SIZE = 256;
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private static final Codec<Slot> SLOT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, MAX_SIZE - 1).fieldOf("slot").forGetter(Slot::index),
            ItemStack.CODEC.fieldOf("item").forGetter(Slot::item)
    ).apply(instance, Slot::new));
    public static final Codec<ItemContainerContents> CODEC = SLOT_CODEC.listOf().xmap(ItemContainerContents::fromSlots, ItemContainerContents::asSlots);
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        int size = items.size();
        while (size > 0 && items.get(size - 1).isEmpty()) size--;
        if (size > MAX_SIZE) throw new IllegalArgumentException("Got " + size + " items, but maximum is " + MAX_SIZE);
        this.items = items.subList(0, size).stream().map(ItemStack::copy).toList();
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) { return new ItemContainerContents(items); }

    /** Copies of every slot up to the last filled one, empty slots included. */
    public Stream<ItemStack> stream() { return items.stream().map(ItemStack::copy); }

    public Stream<ItemStack> nonEmptyStream() { return stream().filter(stack -> !stack.isEmpty()); }

    /** Copies of the filled slots, in slot order. */
    public Iterable<ItemStack> nonEmptyItems() { return () -> nonEmptyStream().iterator(); }

    private record Slot(int index, ItemStack item) {}

    private static ItemContainerContents fromSlots(List<Slot> slots) {
        int size = slots.stream().mapToInt(slot -> slot.index() + 1).max().orElse(0);
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < size; i++) items.add(ItemStack.EMPTY);
        slots.forEach(slot -> items.set(slot.index(), slot.item()));
        return new ItemContainerContents(items);
    }

    private List<Slot> asSlots() {
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) slots.add(new Slot(i, items.get(i)));
        }
        return slots;
    }

    /** Same length, and each pair of stacks has the same item, count and components. */
    static boolean matches(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!ItemStack.matches(a.get(i), b.get(i))) return false;
        }
        return true;
    }

    static int hash(List<ItemStack> stacks) {
        int hash = 0;
        for (ItemStack stack : stacks) hash = 31 * hash + 31 * ItemStack.hashItemAndComponents(stack) + stack.getCount();
        return hash;
    }

    @Override public boolean equals(Object o) { return o instanceof ItemContainerContents other && matches(items, other.items); }

    @Override public int hashCode() { return hash(items); }

    @Override public String toString() { return "ItemContainerContents" + items; }
}
