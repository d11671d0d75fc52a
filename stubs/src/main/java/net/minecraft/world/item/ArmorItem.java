// Stand-in for Minecraft's ArmorItem: armour of a material, repaired with the material's ingredient.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.item.crafting.Ingredient;

public class ArmorItem extends Item {
    private final Holder<Material> material;

    public ArmorItem(Holder<Material> material, Properties properties) {
        super(properties);
        this.material = material;
    }

    public Holder<Material> getMaterial() { return material; }

    /** Stands in for ArmorMaterial. */
    public record Material(Supplier<Ingredient> repairIngredient) {}
}
