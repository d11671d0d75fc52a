// Stand-in for NeoForge's ChunkRenderTypeSet: the render types that a block model's quads go into.
package net.neoforged.neoforge.client;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet of(RenderType... renderTypes) { return new ChunkRenderTypeSet(List.of(renderTypes)); }

    public List<RenderType> asList() { return types; }
}
