package net.fentetia.elemenix.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;
import java.util.function.Supplier;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.client.render.ItemIconRenderer;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

class RenderTest {
    private static BakedModel blockModel(Block block) {
        return Minecraft.getInstance().getModelManager().getModel(new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(block), ""));
    }

    @Test
    void machineModelsRenderCutoutAndOthersStayAsBaked() {
        TestGame.server();
        List<Supplier<? extends Block>> cutout = List.of(ModBlocks.GEOLOGICAL_SIMULATOR, ModBlocks.METALLURGICAL_ACTIVATOR, ModBlocks.TRANSPIRING_INCINERATOR,
                ModBlocks.GERMINAL_ACCELERATOR, ModBlocks.OPTICAL_CAPTURER, ModBlocks.ELEMENIC_COMPARATOR, ModBlocks.SUBSTANCE_PRINTER,
                ModBlocks.WITCHCRAFT_PRINTER, ModBlocks.MEMORIZER_REPLICATOR);
        for (Supplier<? extends Block> block : cutout) {
            BakedModelWrapper<?> model = assertInstanceOf(BakedModelWrapper.class, blockModel(block.get()), block.get().getDescriptionId());
            assertEquals(List.of(RenderType.cutout()), model.getRenderTypes(block.get().defaultBlockState(), RandomSource.create(), ModelData.EMPTY).asList());
        }
        assertFalse(blockModel(ModBlocks.ELEMENIC_TANK.get()) instanceof BakedModelWrapper);
    }

    @Test
    void itemIconsDrawPlainlyWithoutAvaritia() {
        assertFalse(ModList.get().isLoaded("avaritia"));
        GuiGraphics graphics = new GuiGraphics();
        ItemIconRenderer.render(graphics, TestGame.stack("elemenix:wrench", 3), 10, 20);
        assertEquals(List.of("(10, 20) [3 Wrench]"), graphics.drawn);
    }
}
