package net.fentetia.elemenix.common.system.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.register.system.ModRecipes;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * A transformer's page work (geological simulator, transpiring incinerator, optical capturer): one
 * item of the ingredient and the cost in elements make the result. In a data pack:
 * {"type": "elemenix:mineralizing", "ingredient": {...}, "cost": [organix, terrix, flumix, metallix, energix, arcanix], "result": {...}}
 */
public class MineralizingRecipe implements Recipe<RecipeInput> {
    private final Ingredient ingredient;
    private final List<Long> cost;
    private final ItemStack result;

    public MineralizingRecipe(Ingredient ingredient, List<Long> cost, ItemStack result) {
        this.ingredient = ingredient;
        this.cost = cost;
        this.result = result;
    }

    /** The codec of a recipe class made from these three fields. */
    public static <R extends MineralizingRecipe> MapCodec<R> codec(Function3<R> factory) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC.fieldOf("ingredient").forGetter(MineralizingRecipe::getIngredient),
                Codec.LONG.listOf().fieldOf("cost").forGetter(recipe -> ((MineralizingRecipe) recipe).cost),
                ItemStack.CODEC.fieldOf("result").forGetter(recipe -> ((MineralizingRecipe) recipe).result)
        ).apply(instance, factory::create));
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    /** The six element amounts one result costs. */
    public Constituents getCost() {
        long[] values = new long[6];
        for (int i = 0; i < Math.min(6, cost.size()); i++) values[i] = cost.get(i);
        return new Constituents(values);
    }

    public boolean matches(ItemStack input) {
        return ingredient.test(input);
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        ingredients.add(ingredient);
        return ingredients;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.MINERALIZING.get();
    }

    @FunctionalInterface
    public interface Function3<R> {
        R create(Ingredient ingredient, List<Long> cost, ItemStack result);
    }
}
