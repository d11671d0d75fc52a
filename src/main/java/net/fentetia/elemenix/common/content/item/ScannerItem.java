package net.fentetia.elemenix.common.content.item;

import net.minecraft.world.item.Item;

/**
 * Held, it shows the name and elements of the block the player looks at (ScannerClientEvents).
 */
public class ScannerItem extends Item {
    public ScannerItem(Properties properties) {
        super(properties.stacksTo(1));
    }
}
