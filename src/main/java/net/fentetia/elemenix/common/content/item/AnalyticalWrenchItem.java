/*
 * Declares a wrench variant that adds no behavior beyond WrenchItem.
 */
package net.fentetia.elemenix.common.content.item;

import net.minecraft.world.item.Item;

public class AnalyticalWrenchItem extends WrenchItem {
	public AnalyticalWrenchItem(Item.Properties properties) {
		super(properties);
	}
}
