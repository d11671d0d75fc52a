package net.fentetia.elemenix.common.system.misc;

import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What the scanning storage asks of a container the player looks at.
 */
public final class ScanHelper {
    private ScanHelper() {}

    /** Whether the container holds an item whose elements the mod knows. */
    public static boolean hasParseableItem(BaseContainerBlockEntity container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty() && !BaseResolver.getConstituents(stack).isUnanalysable()) return true;
        }
        return false;
    }

    /** Containers that are no storage to scan (the tag elemenix:scan_blacklisted: the mod's machines). */
    public static boolean isStorageBlacklisted(BlockState state) {
        return state.is(ModTags.SCAN_BLACKLISTED);
    }
}
