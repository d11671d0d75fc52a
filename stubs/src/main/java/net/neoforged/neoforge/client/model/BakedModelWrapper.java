// Stand-in for NeoForge's BakedModelWrapper: a baked model that passes everything to the model it
// wraps, for subclasses to change a part of it. NeoForge gives every BakedModel getRenderTypes; the
// stand-in's BakedModel has not got it, so a wrapper asks a wrapped wrapper, and a plain model is solid.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

public abstract class BakedModelWrapper<T extends BakedModel> implements BakedModel {
    protected final T originalModel;

    public BakedModelWrapper(T originalModel) {
        this.originalModel = originalModel;
    }

    @Override public boolean usesBlockLight() { return originalModel.usesBlockLight(); }

    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        return originalModel instanceof BakedModelWrapper<?> wrapped ? wrapped.getRenderTypes(state, rand, data) : ChunkRenderTypeSet.of(RenderType.solid());
    }
}
