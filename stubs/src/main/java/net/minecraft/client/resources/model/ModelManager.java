// Stand-in for Minecraft's ModelManager: bakes a plain model for each block (variant "") and each
// item (variant "inventory"), then lets the mods change the result (ModelEvent.ModifyBakingResult).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ModelEvent;

public class ModelManager {
    private static final BakedModel MISSING = () -> false;
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public void bake() {
        models.clear();
        BuiltInRegistries.BLOCK.keySet().forEach(id -> models.put(new ModelResourceLocation(id, ""), () -> true));
        BuiltInRegistries.ITEM.keySet().forEach(id -> models.put(new ModelResourceLocation(id, "inventory"), () -> false));
        ModLoader.postToMods(new ModelEvent.ModifyBakingResult(models));
    }

    public BakedModel getModel(ModelResourceLocation location) { return models.getOrDefault(location, MISSING); }
}
