// Stand-in for Avaritia's InfinityContainerContents: the stacks a matter cluster holds.
package committee.nova.mods.avaritia.common.component;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record InfinityContainerContents(List<ItemStack> items) {
    public Iterable<ItemStack> nonEmptyItems() {
        return items.stream().filter(stack -> !stack.isEmpty()).toList();
    }
}
