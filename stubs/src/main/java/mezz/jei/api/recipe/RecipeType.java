// Stand-in for JEI's RecipeType: the id of a recipe category and the class of its recipes.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike JEI's RecipeType, this stub has no getRecipeClass, so the recipe class is only compared
 * in equals and hashCode.
 */
public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> RecipeType<T> create(String nameSpace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(ResourceLocation.fromNamespaceAndPath(nameSpace, path), recipeClass);
    }

    public ResourceLocation getUid() { return uid; }

    @Override public boolean equals(Object o) { return o instanceof RecipeType<?> other && uid.equals(other.uid) && recipeClass == other.recipeClass; }

    @Override public int hashCode() { return 31 * uid.hashCode() + recipeClass.hashCode(); }

    @Override public String toString() { return "RecipeType[" + uid + ":" + recipeClass.getName() + "]"; }
}
