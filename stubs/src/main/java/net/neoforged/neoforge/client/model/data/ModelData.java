// Stand-in for NeoForge's ModelData: extra data a block entity hands to its model (none in the stand-in).
package net.neoforged.neoforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {}
}
