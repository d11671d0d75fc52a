/*
 * Reads and writes the per-type Elemenix amounts held by an item stack as a long array. Tank block
 * items go through the TankBlock static helpers, and every other stack goes through the
 * ELEMENIC_STORAGE data component. isEmpty builds on getStored, and multiplySaturated scales
 * amounts without wrapping past Long.MAX_VALUE.
 */
package net.fentetia.elemenix.common.system.transfer;

import net.fentetia.elemenix.common.content.block.TankBlock;
import net.fentetia.elemenix.common.content.item.StorageItem;
import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

public final class ReceptacleHelper {
    public static boolean isTank(ItemStack stack) {
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof TankBlock;
    }

    public static long[] getStored(ItemStack stack) {
        return isTank(stack) ? TankBlock.getStoredElemenix(stack) : StorageItem.getOrCreateData(stack).elemenix();
    }

    public static void setStored(ItemStack stack, long[] stored) {
        if (isTank(stack)) {
            TankBlock.setStoredElemenix(stack, stored);
            return;
        }
        // Non-tank stacks get a fresh ElemenicStorage component wrapping the given array,
        // replacing whatever component was there.
        stack.set(ModDataComponents.ELEMENIC_STORAGE.get(), new ElemenicStorage(stored));
    }

    public static boolean isEmpty(ItemStack stack) {
        // A stack counts as empty only when every entry is zero, so an empty array also counts as
        // empty.
        for (long value : getStored(stack)) {
            if (value != 0L) {
                return false;
            }
        }
        return true;
    }

    public static long multiplySaturated(long value, int multiplier) {
        // Non-positive values and multipliers of 1 or less come back unchanged, so a multiplier of
        // 0 returns the value rather than 0.
        if (value <= 0L || multiplier <= 1) {
            return value;
        }
        // Dividing first avoids overflow: with multiplier 3, any value above about 3.07e18 returns
        // Long.MAX_VALUE instead of wrapping negative.
        if (value > Long.MAX_VALUE / multiplier) {
            return Long.MAX_VALUE;
        }
        return value * multiplier;
    }
}
