package net.fentetia.elemenix.common.system.misc;

import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.world.item.ItemStack;

/** 
 * Pure logic for crafting from storage held in container data. Only the storage values
 * are consumed here, inventories are untouched.
 */
public class ReconstructionHelper {
    private ReconstructionHelper() {}

    /**
     * How many times can {@code required} be paid out of {@code storage} alone.
     * Returns 0 for null or unanalysable requests or a non-positive {@code limit},
     * and {@code limit} when nothing binds.
     */
    public static int maxCraftable(Constituents required, LongContainerData storage, int limit) {
        if (required == null || required.isUnanalysable() || limit <= 0) return 0;

        int max = limit;
        for (Elemenix type : Elemenix.values()) {
            long req = required.get(type);
            // Constituents the item does not need put no limit on the count.
            if (req <= 0) continue;
            // A negative stock is treated as empty.
            long available = Math.max(0, storage.getLong(type.getIndex()));
            // Integer division: 25 available at 10 each gives 2. The cast is safe because the
            // result never exceeds max, which is an int.
            max = (int) Math.min(max, available / req);
        }
        return max;
    }

    /** True when even a single copy cannot be paid for (or the item is unanalysable). */
    public static boolean isUnaffordable(Constituents required, LongContainerData storage) {
        return maxCraftable(required, storage, 1) <= 0;
    }

    /**
     * Deducts {@code required × amount} from {@code storage}, never leaving a stock below zero.
     * A null {@code required} or a non-positive amount is a no-op.
     */
    public static void consume(Constituents required, LongContainerData storage, int amount) {
        // Affordability is not checked. An amount above maxCraftable drains the stocks to zero
        // rather than failing.
        if (required == null || amount <= 0) return;

        for (Elemenix type : Elemenix.values()) {
            long req = required.get(type);
            if (req <= 0) continue;

            // Computed in long, so stocks beyond the int range are handled.
            long remaining = storage.getLong(type.getIndex()) - (req * amount);

            storage.setLong(type.getIndex(), Math.max(0, remaining));
        }
    }

    /**
     * Whether {@code result} can never merge into the carried stack: a non-empty,
     * different carried stack.
     */
    public static boolean isRepellent(ItemStack carried, ItemStack result) {
        return !carried.isEmpty() && !ItemStack.isSameItemSameComponents(carried, result);
    }

    /**
     * How many of a craftable {@code amount} the carried stack can absorb, assuming the
     * result stacks with it (see {@link #isRepellent}). An empty carried stack absorbs
     * everything.
     */
    public static int clampToCarriedRoom(ItemStack carried, int maxStackSize, int amount) {
        if (carried.isEmpty()) return amount;
        // With a max stack size of 64 and 60 carried, room is 4, so at most 4 are returned.
        int room = maxStackSize - carried.getCount();
        if (room <= 0) return 0;
        return Math.min(amount, room);
    }
}
