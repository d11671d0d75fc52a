package net.fentetia.elemenix.common.content.item;

import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An item that carries elements in its ELEMENIC_STORAGE component, for the player's instruments to
 * draw from and fill.
 */
public class StorageItem extends Item {
    public StorageItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    /**
     * The stack's storage; a stack without one gets six zeros first.
     */
    public static ElemenicStorage getOrCreateData(ItemStack stack) {
        ElemenicStorage storage = stack.get(ModDataComponents.ELEMENIC_STORAGE.get());
        if (storage == null) {
            storage = new ElemenicStorage(new long[6]);
            stack.set(ModDataComponents.ELEMENIC_STORAGE.get(), storage);
        }
        return storage;
    }
}
