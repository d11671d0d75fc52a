// Stand-in for NeoForge's ItemModelProvider: a data provider of item models. Each model is written to
// assets/<namespace>/models/item/<path>.json with its parent and its layer0 texture
// (<namespace>:item/<path>), which must exist (ExistingFileHelper), as in the real data run.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, JsonObject> generatedModels = new LinkedHashMap<>();

    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    /** A flat item: parent minecraft:item/generated. */
    public void basicItem(Item item) { itemModel(item, "item/generated"); }

    /** An item held like a tool: parent minecraft:item/handheld. */
    public void handheldItem(Item item) { itemModel(item, "item/handheld"); }

    /**
     * Nothing is returned to callers here, while NeoForge's basicItem and handheldItem return the
     * model builder for further changes.
     */
    private void itemModel(Item item, String parent) {
        ResourceLocation id = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(item));
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath());
        if (!existingFileHelper.exists(texture, PackType.CLIENT_RESOURCES, ".png", "textures")) {
            throw new IllegalArgumentException("Texture " + texture + " does not exist in any known resource pack");
        }
        JsonObject textures = new JsonObject();
        textures.addProperty("layer0", texture.toString());
        JsonObject model = new JsonObject();
        model.addProperty("parent", ResourceLocation.withDefaultNamespace(parent).toString());
        model.add("textures", textures);
        generatedModels.put(id, model);
    }

    @Override public CompletableFuture<?> run(CachedOutput cache) {
        generatedModels.clear();
        registerModels();
        return CompletableFuture.allOf(generatedModels.entrySet().stream().map(entry -> DataProvider.saveStable(cache, entry.getValue(),
                output.getOutputFolder(PackOutput.Target.RESOURCE_PACK).resolve(entry.getKey().getNamespace()).resolve("models/item/" + entry.getKey().getPath() + ".json")))
                .toArray(CompletableFuture[]::new));
    }

    @Override public String getName() { return "Item Models: " + modid; }
}
