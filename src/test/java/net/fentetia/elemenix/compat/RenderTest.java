/*
 * Client rendering checks. Nine machine blocks must have baked models wrapped to render as cutout,
 * while the tank's model stays unwrapped. ItemIconRenderer must draw through the Avaritia branch
 * and mark glint on a wrench holding a criterion and on a registrar in developer mode. The
 * printer, replicator and registrar block entity renderers must draw their items at set world
 * positions. Drawn output is read back as text from GuiGraphics.drawn and Minecraft.itemsInWorld.
 */
package net.fentetia.elemenix.compat;

import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.client.render.ItemIconRenderer;
import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.ReplicatorBlockEntity;
import net.fentetia.elemenix.common.content.item.MemoryRegistrarItem;
import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

class RenderTest {
    private static BakedModel blockModel(Block block) {
        // The empty variant string makes a ModelResourceLocation for the block's model by its
        // registry key.
        return Minecraft.getInstance().getModelManager().getModel(new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(block), ""));
    }

    @Test
    void machineModelsRenderCutoutAndOthersStayAsBaked() {
        TestGame.server();
        List<Supplier<? extends Block>> cutout = List.of(ModBlocks.GEOLOGICAL_SIMULATOR, ModBlocks.METALLURGICAL_ACTIVATOR, ModBlocks.TRANSPIRING_INCINERATOR,
                ModBlocks.GERMINAL_ACCELERATOR, ModBlocks.OPTICAL_CAPTURER, ModBlocks.ELEMENIC_COMPARATOR, ModBlocks.SUBSTANCE_PRINTER,
                ModBlocks.WITCHCRAFT_PRINTER, ModBlocks.MEMORIZER_REPLICATOR);
        for (Supplier<? extends Block> block : cutout) {
            // assertInstanceOf returns the model already cast, and the description id names the
            // failing block.
            BakedModelWrapper<?> model = assertInstanceOf(BakedModelWrapper.class, blockModel(block.get()), block.get().getDescriptionId());
            // The list must hold cutout alone, for the default state with any random source and
            // empty model data.
            assertEquals(List.of(RenderType.cutout()), model.getRenderTypes(block.get().defaultBlockState(), RandomSource.create(), ModelData.EMPTY).asList());
        }
        assertFalse(blockModel(ModBlocks.ELEMENIC_TANK.get()) instanceof BakedModelWrapper);
    }

    @Test
    void itemIconsDrawThroughTheAvaritiaBranch() {
        // The test game directory's mods/avaritia loads Avaritia, so the icon is drawn with its model.
        TestGame.server();
        assertTrue(ModList.get().isLoaded("avaritia"));
        GuiGraphics graphics = new GuiGraphics();
        // The wrench stack of 3 is drawn at (10, 20), and the record keeps that position, count
        // and name.
        ItemIconRenderer.render(graphics, TestGame.stack("elemenix:wrench", 3), 10, 20);
        assertEquals(List.of("(10, 20) [3 Wrench]"), graphics.drawn);
    }

    @Test
    void blockEntityRenderersDrawTheirItemsAtTheirPoseInTheWorld() {
        TestGame.freshPlayer();
        ItemStack memorizer = new ItemStack(ModItems.ELEMENIC_MEMORIZER.get());
        memorizer.set(ModDataComponents.ITEM_MEMORIES.get(), new ItemMemories(List.of(ResourceLocation.parse("minecraft:gunpowder"))));
        run("setblock 2400 64 0 elemenix:substance_printer", "setblock 2402 64 0 elemenix:memorizer_replicator", "setblock 2404 64 0 elemenix:memory_registrar");
        AbstractPrinterBlockEntity printer = TestGame.blockEntity(2400, 64, 0);
        // 1000 of each element lets the printer make the gunpowder named by the memorizer.
        for (Elemenix element : Elemenix.values()) printer.addElemenix(element, 1000);
        // Each block and the player get their own copy, so no two holders share one ItemStack.
        printer.setItem(AbstractPrinterBlockEntity.MEMORIZER_SLOT, memorizer.copy());
        ReplicatorBlockEntity replicator = TestGame.blockEntity(2402, 64, 0);
        replicator.setItem(ReplicatorBlockEntity.MASTER_SLOT, memorizer.copy());
        replicator.setItem(ReplicatorBlockEntity.INPUT_SLOT_FIRST, new ItemStack(ModItems.ELEMENIC_MEMORIZER.get()));
        replicator.receive(Elemenix.ENERGIX, 1000);
        TestGame.player().setData(ModAttachments.REGISTRAR_COLLECTION, RegistrarCollection.empty());
        TestGame.player().getInventory().setItem(0, memorizer.copy());
        run("> hold 0", "> use 2404 64 0");

        Minecraft mc = Minecraft.getInstance();
        // The frame must be rendered before itemsInWorld holds the items the block entity
        // renderers drew.
        mc.renderFrame();
        String gunpowder = TestGame.stack("minecraft:gunpowder", 1).getHoverName().getString();
        String memorizerName = memorizer.getHoverName().getString();
        // Positions are block centres in x and z with a height offset per block; the registrar
        // draws its memorizer and, above it, the gunpowder it is registering.
        assertEquals(List.of(gunpowder + " 2400.50 64.47 0.50", memorizerName + " 2402.50 64.41 0.50",
                memorizerName + " 2404.50 64.14 0.50", gunpowder + " 2404.50 64.55 0.50"),
                mc.itemsInWorld().stream().map(item -> String.format(Locale.ROOT, "%s %.2f %.2f %.2f", item.stack().getHoverName().getString(), item.at().x, item.at().y, item.at().z)).toList());
    }

    @Test
    void aWrenchHoldingACriterionAndARegistrarInDeveloperModeDrawWithGlint() {
        TestGame.freshPlayer();
        run("setblock 2410 64 0 elemenix:elemenic_comparator", "give Player elemenix:wrench", "> hold 0");
        GuiGraphics graphics = new GuiGraphics();
        ItemIconRenderer.render(graphics, TestGame.player().getMainHandItem(), 0, 0);
        // Sneak-using the comparator puts a criterion on the held wrench, after which the same
        // wrench draws with glint.
        run("> sneak use 2410 64 0");
        ItemIconRenderer.render(graphics, TestGame.player().getMainHandItem(), 20, 0);
        ItemStack registrar = TestGame.stack("elemenix:memory_registrar", 1);
        // Developer mode set on the stack alone is enough for the registrar icon to draw with
        // glint.
        MemoryRegistrarItem.setDeveloperMode(registrar, true);
        ItemIconRenderer.render(graphics, registrar, 40, 0);
        assertEquals(List.of("(0, 0) [1 Wrench]", "(20, 0) [1 Wrench (glint)]", "(40, 0) [1 Memory Registrar (glint)]"), graphics.drawn);
    }
}
