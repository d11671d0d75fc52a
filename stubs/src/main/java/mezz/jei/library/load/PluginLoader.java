// Stand-in for JEI's plugin loading (not a class of the real API): finds the @JeiPlugin classes
// among the mods' classes and constructs each once; each load() (to be run when the client has
// joined a world and has its recipes) calls every plugin's registerCategories, then every plugin's
// registerRecipes, and keeps the categories, the recipes of each type and the info pages, so a run
// can list them. As JEI does, an error from one plugin is reported and the others go on.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.util.thread.EffectiveSide;

public final class PluginLoader {
    /** An info page: the item it is about and its text. */
    public record InfoPage(ItemStack stack, List<Component> lines) {}

    private static List<IModPlugin> plugins;
    private static final List<IRecipeCategory<?>> CATEGORIES = new ArrayList<>();
    private static final Map<ResourceLocation, List<Object>> RECIPES = new LinkedHashMap<>();
    private static final List<InfoPage> INFO_PAGES = new ArrayList<>();
    private static final IGuiHelper GUI_HELPER = new GuiHelper();
    private static final IJeiHelpers HELPERS = () -> GUI_HELPER;

    private PluginLoader() {}

    /** Registers everything again from the plugins, as JEI does when the client's recipes arrive. */
    public static void load() {
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
            if (plugins == null) plugins = findPlugins();
            CATEGORIES.clear();
            RECIPES.clear();
            INFO_PAGES.clear();
            IRecipeCategoryRegistration categories = new CategoryRegistration();
            for (IModPlugin plugin : plugins) call(plugin, "registerCategories", () -> plugin.registerCategories(categories));
            IRecipeRegistration recipes = new RecipeRegistration();
            for (IModPlugin plugin : plugins) call(plugin, "registerRecipes", () -> plugin.registerRecipes(recipes));
        });
    }

    public static List<IRecipeCategory<?>> getCategories() { return Collections.unmodifiableList(CATEGORIES); }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getRecipes(RecipeType<T> type) {
        return (List<T>) Collections.unmodifiableList(RECIPES.getOrDefault(type.getUid(), List.of()));
    }

    public static List<InfoPage> getInfoPages() { return Collections.unmodifiableList(INFO_PAGES); }

    /**
     * One recipe as its category shows it: a line for each slot the category lays out (its role,
     * position and items), then the text and items that the category draws, with their positions.
     */
    public static <T> List<String> describe(IRecipeCategory<T> category, T recipe) {
        List<String> lines = new ArrayList<>();
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
            List<Slot> slots = new ArrayList<>();
            category.setRecipe((role, x, y) -> {
                Slot slot = new Slot(role, x, y, new ArrayList<>());
                slots.add(slot);
                return slot;
            }, recipe, new IFocusGroup() {});
            for (Slot slot : slots) {
                String items = slot.stacks().isEmpty() ? "empty" : slot.stacks().stream()
                        .map(stack -> "[" + stack.getCount() + " " + stack.getHoverName().getString() + "]").collect(Collectors.joining(" "));
                lines.add(slot.role().name().toLowerCase() + " slot at (" + slot.x() + ", " + slot.y() + "): " + items);
            }
            GuiGraphics graphics = new GuiGraphics();
            IDrawable background = category.getBackground();
            if (background != null) background.draw(graphics);
            category.draw(recipe, new IRecipeSlotsView() {}, graphics, -1, -1);
            lines.addAll(graphics.drawn);
        });
        return lines;
    }

    private static List<IModPlugin> findPlugins() {
        List<IModPlugin> found = new ArrayList<>();
        for (String name : ModLoader.modClassNames()) {
            try {
                Class<?> type = Class.forName(name, false, PluginLoader.class.getClassLoader());
                if (!type.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(type)) continue;
                found.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                System.err.println("[jei] cannot load plugin class " + name + ": " + e);
            }
        }
        return found;
    }

    private static void call(IModPlugin plugin, String step, Runnable work) {
        try {
            work.run();
        } catch (RuntimeException | LinkageError e) {
            System.err.println("[jei] plugin " + plugin.getClass().getName() + " failed in " + step + ": " + e);
            e.printStackTrace();
        }
    }

    private static final class CategoryRegistration implements IRecipeCategoryRegistration {
        @Override public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
            for (IRecipeCategory<?> category : recipeCategories) {
                ResourceLocation uid = category.getRecipeType().getUid();
                if (CATEGORIES.stream().anyMatch(other -> other.getRecipeType().getUid().equals(uid))) {
                    throw new IllegalArgumentException("A recipe category with the recipe type " + uid + " is already registered");
                }
                CATEGORIES.add(category);
            }
        }

        @Override public IJeiHelpers getJeiHelpers() { return HELPERS; }
    }

    private static final class RecipeRegistration implements IRecipeRegistration {
        @Override public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
            RECIPES.computeIfAbsent(recipeType.getUid(), uid -> new ArrayList<>()).addAll(recipes);
        }

        @Override public void addItemStackInfo(ItemStack stack, Component... descriptionComponents) {
            INFO_PAGES.add(new InfoPage(stack.copy(), List.of(descriptionComponents)));
        }
    }

    private static final class GuiHelper implements IGuiHelper {
        @Override public IDrawable createBlankDrawable(int width, int height) { return new Drawable(width, height, ItemStack.EMPTY); }

        @Override public IDrawable createDrawableItemStack(ItemStack ingredient) { return new Drawable(16, 16, ingredient.copy()); }
    }

    /** Textures draw nothing; an item is kept by the GuiGraphics as it is drawn. */
    private record Drawable(int width, int height, ItemStack stack) implements IDrawable {
        @Override public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) { guiGraphics.renderItem(stack, xOffset, yOffset); }
    }

    private record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }

        @Override public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            stacks.addAll(Arrays.asList(ingredient.getItems()));
            return this;
        }
    }
}
