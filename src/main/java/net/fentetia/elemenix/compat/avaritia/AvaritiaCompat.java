/*
 * Hooks Avaritia items into constituent analysis and content listing. For a singularity stack, it
 * chooses the cheapest analysable option of the singularity's ingredient, judged by constituent
 * sum, and multiplies that option by the singularity's count. Stacks that are not singularities,
 * or that have an empty ingredient or a non-positive count, keep the constituents passed in. The
 * matter cluster helpers read the MATTER_CLUSTER component to test for contents and to list its
 * non-empty stacks.
 */
package net.fentetia.elemenix.compat.avaritia;

import committee.nova.mods.avaritia.common.component.InfinityContainerContents;
import committee.nova.mods.avaritia.core.singularity.Singularity;
import committee.nova.mods.avaritia.init.registry.ModDataComponents;
import committee.nova.mods.avaritia.util.SingularityUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public final class AvaritiaCompat {
    private AvaritiaCompat() {
    }

    public static Constituents apply(ItemStack stack, Constituents contained, @Nullable Level level) {
        Singularity singularity = SingularityUtils.getSingularity(stack);
        // Non-singularity stacks pass the caller's constituents through unchanged.
        if (singularity == null) {
            return contained;
        }

        Ingredient ingredient = singularity.getIngredient();
        int count = singularity.getCount();
        if (ingredient == null || ingredient == Ingredient.EMPTY || count <= 0) {
            return contained;
        }

        Constituents material = getCheapestMaterialConstituents(ingredient, level);
        if (material == null || material.isUnanalysable()) {
            // When no option resolves to a usable cost, a new Constituents(true) is returned in
            // place of the given constituents.
            return new Constituents(true);
        }

        // Multiplying a copy leaves the object returned by the resolver unchanged.
        Constituents result = material.copy();
        result.multiply(count);
        return result;
    }

    @Nullable
    private static Constituents getCheapestMaterialConstituents(Ingredient ingredient, @Nullable Level level) {
        Constituents cheapest = null;
        // Starting at Long.MAX_VALUE lets the first valid option always win the comparison below.
        long cheapestCost = Long.MAX_VALUE;
        for (ItemStack stack : ingredient.getItems()) {
            if (stack.isEmpty()) {
                continue;
            }

            Constituents materialConstituents = BaseResolver.getConstituents(stack.getItem(), level);
            if (materialConstituents == null || materialConstituents.isUnanalysable()) {
                continue;
            }

            long materialCost = materialConstituents.getSum();
            // Zero, negative and saturated sums are skipped, so they can never be chosen as
            // cheapest.
            if (materialCost <= 0 || materialCost == Long.MAX_VALUE) {
                continue;
            }

            // The strict comparison keeps the earliest option on ties: for sums 12, 8, 8, the
            // first 8 is chosen.
            if (materialCost < cheapestCost) {
                cheapest = materialConstituents;
                cheapestCost = materialCost;
            }
        }
        return cheapest;
    }

    public static boolean hasStoredItems(ItemStack stack) {
        InfinityContainerContents cluster = stack.get(ModDataComponents.MATTER_CLUSTER);
        // True once the cluster yields at least one non-empty stack; a missing component gives
        // false.
        return cluster != null && cluster.nonEmptyItems().iterator().hasNext();
    }

    public static List<ItemStack> getContentStacks(ItemStack stack) {
        InfinityContainerContents cluster = stack.get(ModDataComponents.MATTER_CLUSTER);
        if (cluster == null) {
            return List.of();
        }

        // The component's stacks are copied into a new mutable list; a missing component instead
        // yields an immutable empty list.
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack content : cluster.nonEmptyItems()) {
            items.add(content);
        }
        return items;
    }
}
