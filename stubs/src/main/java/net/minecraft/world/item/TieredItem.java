// Stand-in for Minecraft's TieredItem: a tool of a tier, repaired with the tier's material.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public Tier getTier() { return tier; }

    public interface Tier {
        Ingredient getRepairIngredient();
    }
}
