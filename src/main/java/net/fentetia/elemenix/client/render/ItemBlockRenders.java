/*
 * Forces a fixed set of machine blocks to render with the cutout chunk layer, so that transparent
 * pixels in their textures are discarded instead of being drawn solid. When models are baked on
 * the client, every entry in the baked model map is checked against that block list, and matching
 * models are replaced with a wrapper. The wrapper passes everything else through to the original
 * model and only overrides the render types it reports.
 */
package net.fentetia.elemenix.client.render;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.register.content.ModBlocks;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps the baked models of selected machine blocks so that they render with the cutout render type.
 */
@ParametersAreNonnullByDefault
@EventBusSubscriber(modid = "elemenix", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ItemBlockRenders {

  /**
   * Holds only static event handlers, so no instances are created.
   */
  private ItemBlockRenders() {}

  @SubscribeEvent
  public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
    // The map is rewritten in place, and only the resource location part of each model key is
    // compared, so every variant registered under a listed block's id is wrapped.
    event.getModels().replaceAll((id, model) ->
      isCutoutBlock(id.id()) ?
        new CutoutModel(model)
      : model
    );
  }

  private static boolean isCutoutBlock(ResourceLocation id) {
    // An id that names no block, such as an item-only model, resolves to the registry's default
    // block, matches none of the entries, and leaves its model unchanged.
    Block block = BuiltInRegistries.BLOCK.get(id);

    return block == ModBlocks.GEOLOGICAL_SIMULATOR.get    ()
        || block == ModBlocks.METALLURGICAL_ACTIVATOR.get ()
        || block == ModBlocks.TRANSPIRING_INCINERATOR.get ()
        || block == ModBlocks.GERMINAL_ACCELERATOR.get    ()
        || block == ModBlocks.OPTICAL_CAPTURER.get        ()
        || block == ModBlocks.ELEMENIC_COMPARATOR.get     ()
        || block == ModBlocks.SUBSTANCE_PRINTER.get       ()
        || block == ModBlocks.WITCHCRAFT_PRINTER.get      ()
        || block == ModBlocks.MEMORIZER_REPLICATOR.get    ();
  }

  /**
   * Inherits delegation of quads, particles and transforms from the wrapper, so only the render
   * type changes.
   */
  private static final class CutoutModel extends BakedModelWrapper<BakedModel> {

    private CutoutModel(BakedModel model) {
      super(model);
    }

    @Override
    public @NotNull ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
      // The state, random source and model data are ignored, so every render of these blocks uses
      // cutout whatever its state.
      return ChunkRenderTypeSet.of(RenderType.cutout());
    }

  }

}
