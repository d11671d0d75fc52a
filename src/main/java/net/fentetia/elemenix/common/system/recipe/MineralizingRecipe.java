package net.fentetia.elemenix.common.system.recipe;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.register.system.ModRecipes;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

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
    public static <R extends MineralizingRecipe> MapCodec<R> codec(Function3<Ingredient, List<Long>, ItemStack, R> factory) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC.fieldOf("ingredient").forGetter(MineralizingRecipe::getIngredient),
                Codec.LONG.listOf().fieldOf("cost").forGetter(recipe -> ((MineralizingRecipe) recipe).cost),
                ItemStack.CODEC.fieldOf("result").forGetter(recipe -> ((MineralizingRecipe) recipe).result)
        ).apply(instance, factory));
    }

    /** The stream codec of such a recipe class, by which the client receives the recipes. */
    public static <R extends MineralizingRecipe> StreamCodec<RegistryFriendlyByteBuf, R> streamCodec(Function3<Ingredient, List<Long>, ItemStack, R> factory) {
        return StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, MineralizingRecipe::getIngredient,
                ByteBufCodecs.VAR_LONG.apply(ByteBufCodecs.list()), recipe -> ((MineralizingRecipe) recipe).cost,
                ItemStack.OPTIONAL_STREAM_CODEC, recipe -> ((MineralizingRecipe) recipe).result,
                factory);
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

    /** Whether the page slot's item (the input's first) is the ingredient. */
    @Override
    public boolean matches(RecipeInput input, Level level) {
        return matches(input.getItem(0));
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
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
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.MINERALIZING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.MINERALIZING.get();
    }
}
