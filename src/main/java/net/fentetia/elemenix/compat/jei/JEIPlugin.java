/*
 * Makes the mod's machines and recipes visible in JEI, the recipe-viewer mod, by registering four
 * recipe categories, filling them with recipes and attaching a translated info page to each listed
 * block and item. JEI finds the class through its annotation, identifies it by the value from
 * getPluginUid, calls registerCategories and then registerRecipes. The TYPE constant of each
 * category links the recipes added later to the category registered earlier. Mineralizing and
 * germinating recipes are read from the client world's recipe manager, while transforming and
 * enriching recipes are built in code from fixed constants.
 */
package net.fentetia.elemenix.compat.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.fentetia.elemenix.common.system.recipe.GerminatingRecipe;
import net.fentetia.elemenix.common.system.recipe.MineralizingRecipe;
import net.fentetia.elemenix.compat.jei.category.EnrichingRecipeCategory;
import net.fentetia.elemenix.compat.jei.category.GerminatingRecipeCategory;
import net.fentetia.elemenix.compat.jei.category.MineralizingRecipeCategory;
import net.fentetia.elemenix.compat.jei.category.TransformingRecipeCategory;
import net.fentetia.elemenix.compat.jei.recipe.EnrichingRecipe;
import net.fentetia.elemenix.compat.jei.recipe.TransformingRecipe;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModRecipes;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields, so each recipe list is rebuilt from scratch every time JEI calls
 * registerRecipes.
 */
@JeiPlugin
public class JEIPlugin implements IModPlugin {
    
    @Override
    @NotNull
    public ResourceLocation getPluginUid() {
        // JEI tells plugins apart by this identifier, so it must not collide with another plugin's
        // and should stay stable across releases.
        return ResourceLocation.fromNamespaceAndPath("elemenix", "jei_plugin");
    }
    
    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Each category gets JEI's shared GUI helper to draw its background and icons. A recipe
        // kind needs both a category registered here and a matching addRecipes call in
        // registerRecipes. Recipes added under a TYPE with no registered category have nowhere to
        // be shown.
        registration.addRecipeCategories(new EnrichingRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(new TransformingRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(new MineralizingRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(new GerminatingRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
    }
    
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each list is registered under the TYPE of the category created for it in
        // registerCategories. The generic types must agree, for example EnrichingRecipe objects
        // under EnrichingRecipeCategory.TYPE.
        registration.addRecipes(EnrichingRecipeCategory.TYPE, getEnrichingRecipes());
        registration.addRecipes(TransformingRecipeCategory.TYPE, getTransformingRecipes());
        registration.addRecipes(MineralizingRecipeCategory.TYPE, getMineralizingRecipes());
        registration.addRecipes(GerminatingRecipeCategory.TYPE, getGerminatingRecipes());
        
        // Each call attaches an info page built from a translation key of the form
        // description.elemenix.<name> to a one-item stack. If a key is missing from the language
        // files, Minecraft shows the raw key instead. Blocks are passed as their registered block
        // objects, and ItemStack turns them into their item form.
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_CHANNEL.get()), Component.translatable("description.elemenix.elemenic_channel"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_COMPARATOR.get()), Component.translatable("description.elemenix.elemenic_comparator"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_DECONSTRUCTOR.get()), Component.translatable("description.elemenix.elemenic_deconstructor"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_EJECTOR.get()), Component.translatable("description.elemenix.elemenic_ejector"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_ENRICHER.get()), Component.translatable("description.elemenix.elemenic_enricher"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_INFUSER.get()), Component.translatable("description.elemenix.elemenic_infuser"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_OUTLET.get()), Component.translatable("description.elemenix.elemenic_outlet"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_PRESSURIZED_OUTLET.get()), Component.translatable("description.elemenix.elemenic_pressurized_outlet"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_SHUNT.get()), Component.translatable("description.elemenix.elemenic_shunt"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.ELEMENIC_TANK.get()), Component.translatable("description.elemenix.elemenic_tank"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.GEOLOGICAL_SIMULATOR.get()), Component.translatable("description.elemenix.geological_simulator"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.METALLURGICAL_ACTIVATOR.get()), Component.translatable("description.elemenix.metallurgical_activator"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.GERMINAL_ACCELERATOR.get()), Component.translatable("description.elemenix.germinal_accelerator"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.TRANSPIRING_INCINERATOR.get()), Component.translatable("description.elemenix.transpiring_incinerator"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.OPTICAL_CAPTURER.get()), Component.translatable("description.elemenix.optical_capturer"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.SUBSTANCE_PRINTER.get()), Component.translatable("description.elemenix.substance_printer"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.WITCHCRAFT_PRINTER.get()), Component.translatable("description.elemenix.witchcraft_printer"));
        registration.addItemStackInfo(new ItemStack(ModBlocks.MEMORIZER_REPLICATOR.get()), Component.translatable("description.elemenix.memorizer_replicator"));
        
        // Tools, storage items and machine parts follow the same pattern, with registry objects
        // taken from ModItems instead of ModBlocks.
        registration.addItemStackInfo(new ItemStack(ModItems.ELEMENIC_MEMORIZER.get()), Component.translatable("description.elemenix.elemenic_memorizer"));
        registration.addItemStackInfo(new ItemStack(ModItems.WITCHCRAFT_MEMORIZER.get()), Component.translatable("description.elemenix.witchcraft_memorizer"));
        registration.addItemStackInfo(new ItemStack(ModItems.WITCHCRAFT_TROVE.get()), Component.translatable("description.elemenix.witchcraft_trove"));
        registration.addItemStackInfo(new ItemStack(ModItems.MEMORY_BURNER.get()), Component.translatable("description.elemenix.memory_burner"));
        registration.addItemStackInfo(new ItemStack(ModItems.MEMORY_REGISTRAR.get()), Component.translatable("description.elemenix.memory_registrar"));
        registration.addItemStackInfo(new ItemStack(ModItems.ELEMENIC_STORAGE.get()), Component.translatable("description.elemenix.elemenic_storage"));
        registration.addItemStackInfo(new ItemStack(ModItems.REMOTE_ELEMENIC_STORAGE.get()), Component.translatable("description.elemenix.remote_elemenic_storage"));
        registration.addItemStackInfo(new ItemStack(ModItems.ELEMENIC_SCANNER.get()), Component.translatable("description.elemenix.elemenic_scanner"));
        registration.addItemStackInfo(new ItemStack(ModItems.SCANNING_STORAGE.get()), Component.translatable("description.elemenix.scanning_storage"));
        registration.addItemStackInfo(new ItemStack(ModItems.ANALYSIS_TERMINAL.get()), Component.translatable("description.elemenix.analysis_terminal"));
        registration.addItemStackInfo(new ItemStack(ModItems.ANALYZING_CHIP.get()), Component.translatable("description.elemenix.analyzing_chip"));
        registration.addItemStackInfo(new ItemStack(ModItems.TRANSFORMING_CHIP.get()), Component.translatable("description.elemenix.transforming_chip"));
        registration.addItemStackInfo(new ItemStack(ModItems.THROTTLE_VALVE.get()), Component.translatable("description.elemenix.throttle_valve"));
        registration.addItemStackInfo(new ItemStack(ModItems.FLOW_STRAIGHTENER.get()), Component.translatable("description.elemenix.flow_straightener"));
        registration.addItemStackInfo(new ItemStack(ModItems.FONDANT_CAKE.get()), Component.translatable("description.elemenix.fondant_cake"));
        registration.addItemStackInfo(new ItemStack(ModItems.MEMORIZER_BOX.get()), Component.translatable("description.elemenix.memorizer_box"));
        registration.addItemStackInfo(new ItemStack(ModItems.PISTON_PUMP.get()), Component.translatable("description.elemenix.piston_pump"));
        registration.addItemStackInfo(new ItemStack(ModItems.PRINTER_NOZZLE.get()), Component.translatable("description.elemenix.printer_nozzle"));
        registration.addItemStackInfo(new ItemStack(ModItems.WRENCH.get()), Component.translatable("description.elemenix.wrench"));
        registration.addItemStackInfo(new ItemStack(ModItems.ANALYTICAL_WRENCH.get()), Component.translatable("description.elemenix.analytical_wrench"));
        registration.addItemStackInfo(new ItemStack(ModItems.ELEMENIC_ANALYZER.get()), Component.translatable("description.elemenix.elemenic_analyzer"));
        
        // Gives all six elemental essences their info pages. These are the same six items that
        // getEnrichingRecipes produces at the lower amount.
        registration.addItemStackInfo(new ItemStack(ModItems.ORGANIX_ESSENCE.get()), Component.translatable("description.elemenix.organix_essence"));
        registration.addItemStackInfo(new ItemStack(ModItems.TERRIX_ESSENCE.get()), Component.translatable("description.elemenix.terrix_essence"));
        registration.addItemStackInfo(new ItemStack(ModItems.FLUMIX_ESSENCE.get()), Component.translatable("description.elemenix.flumix_essence"));
        registration.addItemStackInfo(new ItemStack(ModItems.METALLIX_ESSENCE.get()), Component.translatable("description.elemenix.metallix_essence"));
        registration.addItemStackInfo(new ItemStack(ModItems.ENERGIX_ESSENCE.get()), Component.translatable("description.elemenix.energix_essence"));
        registration.addItemStackInfo(new ItemStack(ModItems.ARCANIX_ESSENCE.get()), Component.translatable("description.elemenix.arcanix_essence"));
        
        // Gives the six essenplex items their info pages. In getEnrichingRecipes each one costs
        // nine times the amount of its essence.
        registration.addItemStackInfo(new ItemStack(ModItems.ORGANIX_ESSENPLEX.get()), Component.translatable("description.elemenix.organix_essenplex"));
        registration.addItemStackInfo(new ItemStack(ModItems.TERRIX_ESSENPLEX.get()), Component.translatable("description.elemenix.terrix_essenplex"));
        registration.addItemStackInfo(new ItemStack(ModItems.FLUMIX_ESSENPLEX.get()), Component.translatable("description.elemenix.flumix_essenplex"));
        registration.addItemStackInfo(new ItemStack(ModItems.METALLIX_ESSENPLEX.get()), Component.translatable("description.elemenix.metallix_essenplex"));
        registration.addItemStackInfo(new ItemStack(ModItems.ENERGIX_ESSENPLEX.get()), Component.translatable("description.elemenix.energix_essenplex"));
        registration.addItemStackInfo(new ItemStack(ModItems.ARCANIX_ESSENPLEX.get()), Component.translatable("description.elemenix.arcanix_essenplex"));
        
        // Last group of info pages, covering items that appear in none of the recipe lists built
        // in this class.
        registration.addItemStackInfo(new ItemStack(ModItems.ELEMENIC_EQUILIBRIUM.get()), Component.translatable("description.elemenix.elemenic_equilibrium"));
        registration.addItemStackInfo(new ItemStack(ModItems.ELEMENIC_EQUILIPLEX.get()), Component.translatable("description.elemenix.elemenic_equiliplex"));
        registration.addItemStackInfo(new ItemStack(ModItems.ELEMENIC_CHAOS.get()), Component.translatable("description.elemenix.elemenic_chaos"));
        registration.addItemStackInfo(new ItemStack(ModItems.NULLVOID.get()), Component.translatable("description.elemenix.nullvoid"));
    }
    
    // Recipe Getters
    private List<MineralizingRecipe> getMineralizingRecipes() {
        // Starts with an empty list so that a missing world gives an empty category rather than a
        // null value.
        List<MineralizingRecipe> recipes = new ArrayList<>();
        // Recipes come from the client's current world, which is null when no world is loaded. In
        // that case the method returns the empty list and JEI shows no mineralizing recipes.
        Level level = Minecraft.getInstance().level;
        if (level != null) {
            // Asks the recipe manager for every recipe of the mod's registered mineralizing type.
            // This includes recipes loaded from data packs, not only built-in ones.
            List<RecipeHolder<MineralizingRecipe>> recipeHolders = level.getRecipeManager().getAllRecipesFor(ModRecipes.MINERALIZING.get());
            for (RecipeHolder<MineralizingRecipe> recipeHolder : recipeHolders) {
                // Each RecipeHolder pairs a recipe with its id. Only the recipe object is kept,
                // because the category is typed on the bare recipe class.
                recipes.add(recipeHolder.value());
            }
        }
        return recipes;
    }
    
    /**
     * Works the same way as getMineralizingRecipes but for the germinating recipe type, and also
     * returns an empty list when the client has no world.
     */
    private List<GerminatingRecipe> getGerminatingRecipes() {
        List<GerminatingRecipe> recipes = new ArrayList<>();
        Level level = Minecraft.getInstance().level;
        if (level != null) {
            List<RecipeHolder<GerminatingRecipe>> recipeHolders = level.getRecipeManager().getAllRecipesFor(ModRecipes.GERMINATING.get());
            for (RecipeHolder<GerminatingRecipe> recipeHolder : recipeHolders) {
                recipes.add(recipeHolder.value());
            }
        }
        return recipes;
    }
    
    /**
     * Transforming recipes are not read from the recipe manager; they are built here by hand and
     * show up whether or not a world is loaded. Each entry pairs a machine block, given as the
     * ingredient, with two element constants, the shared amount and one essence as the output.
     */
    private List<TransformingRecipe> getTransformingRecipes() {
        List<TransformingRecipe> recipes = new ArrayList<>();
        // Set to the same number as essenceValue in getEnrichingRecipes, but declared separately.
        // Changing one does not change the other, so the two must be edited together to stay
        // consistent.
        final int essenceValue = 486;
        
        // For example, the geological simulator entry passes METALLIX, FLUMIX and 486 and yields
        // one terrix essence. The constructor takes its arguments in this order: ingredient, first
        // element, second element, amount, output.
        recipes.add(new TransformingRecipe(
                Ingredient.of(ModBlocks.GEOLOGICAL_SIMULATOR.asItem()),
                Elemenix.METALLIX, Elemenix.FLUMIX, essenceValue,
                new ItemStack(ModItems.TERRIX_ESSENCE.asItem())
        ));
        recipes.add(new TransformingRecipe(
                Ingredient.of(ModBlocks.METALLURGICAL_ACTIVATOR.asItem()),
                Elemenix.TERRIX, Elemenix.ENERGIX, essenceValue,
                new ItemStack(ModItems.METALLIX_ESSENCE.asItem())
        ));
        recipes.add(new TransformingRecipe(
                Ingredient.of(ModBlocks.GERMINAL_ACCELERATOR.asItem()),
                Elemenix.FLUMIX, Elemenix.TERRIX, essenceValue,
                new ItemStack(ModItems.ORGANIX_ESSENCE.asItem())
        ));
        // Only five entries exist, one per machine block. No entry here outputs arcanix essence,
        // which appears only in the enriching list below.
        recipes.add(new TransformingRecipe(
                Ingredient.of(ModBlocks.TRANSPIRING_INCINERATOR.asItem()),
                Elemenix.ORGANIX, Elemenix.ENERGIX, essenceValue,
                new ItemStack(ModItems.FLUMIX_ESSENCE.asItem())
        ));
        // Last of the five hand-built entries. FLUMIX shows up in three of them, with a different
        // partner element and a different output in each.
        recipes.add(new TransformingRecipe(
                Ingredient.of(ModBlocks.OPTICAL_CAPTURER.asItem()),
                Elemenix.FLUMIX, Elemenix.ORGANIX, essenceValue,
                new ItemStack(ModItems.ENERGIX_ESSENCE.asItem())
        ));
        
        return recipes;
    }
    
    /**
     * Builds twelve enriching recipes, one per element for each of two output tiers. Each recipe
     * takes an element, an amount, a one-item output stack and a flag. Like the transforming list,
     * it does not depend on a loaded world.
     */
    private List<EnrichingRecipe> getEnrichingRecipes() {
        List<EnrichingRecipe> recipes = new ArrayList<>();
        // Uses the same value as the transforming recipes. Every essence-tier entry below uses it
        // unchanged.
        final int essenceValue = 486;
        // Each essenplex recipe costs nine times an essence recipe: 486 × 9 = 4374 for every
        // element.
        final int essenplexValue = essenceValue * 9;
        
        // The six essence entries all pass false as the last argument. The same flag passed to
        // EnrichingRecipe tells them apart from the six essenplex entries below.
        recipes.add(new EnrichingRecipe(Elemenix.ORGANIX, essenceValue, new ItemStack(ModItems.ORGANIX_ESSENCE.get()), false));
        recipes.add(new EnrichingRecipe(Elemenix.TERRIX, essenceValue, new ItemStack(ModItems.TERRIX_ESSENCE.get()), false));
        recipes.add(new EnrichingRecipe(Elemenix.FLUMIX, essenceValue, new ItemStack(ModItems.FLUMIX_ESSENCE.get()), false));
        recipes.add(new EnrichingRecipe(Elemenix.METALLIX, essenceValue, new ItemStack(ModItems.METALLIX_ESSENCE.get()), false));
        recipes.add(new EnrichingRecipe(Elemenix.ENERGIX, essenceValue, new ItemStack(ModItems.ENERGIX_ESSENCE.get()), false));
        recipes.add(new EnrichingRecipe(Elemenix.ARCANIX, essenceValue, new ItemStack(ModItems.ARCANIX_ESSENCE.get()), false));
        // Each essenplex entry uses the same element as its essence counterpart above, the
        // nine-times amount and true as its flag. Adding a new element means adding a line to both
        // halves.
        recipes.add(new EnrichingRecipe(Elemenix.ORGANIX, essenplexValue, new ItemStack(ModItems.ORGANIX_ESSENPLEX.get()), true));
        recipes.add(new EnrichingRecipe(Elemenix.TERRIX, essenplexValue, new ItemStack(ModItems.TERRIX_ESSENPLEX.get()), true));
        recipes.add(new EnrichingRecipe(Elemenix.FLUMIX, essenplexValue, new ItemStack(ModItems.FLUMIX_ESSENPLEX.get()), true));
        recipes.add(new EnrichingRecipe(Elemenix.METALLIX, essenplexValue, new ItemStack(ModItems.METALLIX_ESSENPLEX.get()), true));
        recipes.add(new EnrichingRecipe(Elemenix.ENERGIX, essenplexValue, new ItemStack(ModItems.ENERGIX_ESSENPLEX.get()), true));
        recipes.add(new EnrichingRecipe(Elemenix.ARCANIX, essenplexValue, new ItemStack(ModItems.ARCANIX_ESSENPLEX.get()), true));
        
        // Returns essence entries first and then essenplex entries, each half ordered organix,
        // terrix, flumix, metallix, energix, arcanix.
        return recipes;
    }
}
