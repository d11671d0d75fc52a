package net.fentetia.elemenix.common.content.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * A box that holds memorizers in its CONTAINER component; its contents count toward its value.
 */
public class MemorizerBoxItem extends Item {
    public MemorizerBoxItem(Properties properties) {
        super(properties
                .stacksTo(1)
                .component(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of())));
    }
}
