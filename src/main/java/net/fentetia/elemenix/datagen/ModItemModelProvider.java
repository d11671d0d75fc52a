/*
 * Generates item model JSON for the mod's items in the "elemenix" namespace. basicItem writes a
 * flat generated model that points at the item texture of the same name. handheldItem uses the
 * handheld parent, so the item is held like a tool. The ExistingFileHelper lets the generator
 * check that referenced textures exist.
 */
package net.fentetia.elemenix.datagen;

import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModItemModelProvider extends ItemModelProvider {

    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "elemenix", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // Every item listed must already be registered, because get() on a registry object fails
        // before registration.
        basicItem(ModItems.ELEMENIC_ANALYZER.get());
        basicItem(ModItems.FONDANT_CAKE.get());

        basicItem(ModItems.THROTTLE_VALVE.get());
        basicItem(ModItems.FLOW_STRAIGHTENER.get());

        basicItem(ModItems.ORGANIX_ESSENCE.get());
        basicItem(ModItems.TERRIX_ESSENCE.get());
        basicItem(ModItems.FLUMIX_ESSENCE.get());
        basicItem(ModItems.METALLIX_ESSENCE.get());
        basicItem(ModItems.ENERGIX_ESSENCE.get());
        basicItem(ModItems.ARCANIX_ESSENCE.get());
        basicItem(ModItems.ELEMENIC_EQUILIBRIUM.get());

        basicItem(ModItems.ORGANIX_ESSENPLEX.get());
        basicItem(ModItems.TERRIX_ESSENPLEX.get());
        basicItem(ModItems.FLUMIX_ESSENPLEX.get());
        basicItem(ModItems.METALLIX_ESSENPLEX.get());
        basicItem(ModItems.ENERGIX_ESSENPLEX.get());
        basicItem(ModItems.ARCANIX_ESSENPLEX.get());
        basicItem(ModItems.ELEMENIC_EQUILIPLEX.get());

        basicItem(ModItems.MEMORIZER_BOX.get());
        basicItem(ModItems.MEMORY_BURNER.get());
        basicItem(ModItems.ELEMENIC_SCANNER.get());
        basicItem(ModItems.ANALYZING_CHIP.get());
        basicItem(ModItems.TRANSFORMING_CHIP.get());

        basicItem(ModItems.WITCHCRAFT_TROVE.get());
        basicItem(ModItems.NULLVOID.get());
        basicItem(ModItems.ELEMENIC_CHAOS.get());

        basicItem(ModItems.ANALYSIS_TERMINAL.get());
        basicItem(ModItems.PISTON_PUMP.get());

        // The two wrenches use the handheld parent, so they render angled in hand like vanilla
        // tools.
        handheldItem(ModItems.WRENCH.get());
        handheldItem(ModItems.ANALYTICAL_WRENCH.get());
    }
}
