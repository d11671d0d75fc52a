// Stand-in for NeoForge's GlobalLootModifierProvider: a data provider of global loot modifiers. Each
// modifier is encoded with its codec through JsonOps, with its serializer's id as "type", into
// data/<modid>/loot_modifiers/<name>.json; the list of them goes to
// data/neoforge/loot_modifiers/global_loot_modifiers.json, where NeoForge reads it.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class GlobalLootModifierProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registriesLookup;
    private final String modid;
    private final Map<String, IGlobalLootModifier> toSerialize = new LinkedHashMap<>();
    /** The registries, set before start() runs. */
    protected HolderLookup.Provider registries;

    public GlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modid) {
        this.output = output;
        this.registriesLookup = registries;
        this.modid = modid;
    }

    /** Adds the modifiers, with add. */
    protected abstract void start();

    public <T extends IGlobalLootModifier> void add(String modifier, T instance) {
        if (toSerialize.put(modifier, instance) != null) throw new IllegalStateException("Duplicate global loot modifier " + modifier);
    }

    @Override public CompletableFuture<?> run(CachedOutput cache) {
        // This blocks until the lookup completes, whereas NeoForge's provider chains its work onto
        // the future.
        registries = registriesLookup.join();
        toSerialize.clear();
        start();
        Path data = output.getOutputFolder(PackOutput.Target.DATA_PACK);
        List<CompletableFuture<?>> writes = new ArrayList<>();
        JsonArray entries = new JsonArray();
        toSerialize.forEach((name, instance) -> {
            writes.add(DataProvider.saveStable(cache, encode(instance), data.resolve(modid).resolve("loot_modifiers").resolve(name + ".json")));
            entries.add(ResourceLocation.fromNamespaceAndPath(modid, name).toString());
        });
        JsonObject list = new JsonObject();
        list.addProperty("replace", false);
        list.add("entries", entries);
        writes.add(DataProvider.saveStable(cache, list, data.resolve("neoforge").resolve("loot_modifiers").resolve("global_loot_modifiers.json")));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @SuppressWarnings("unchecked")
    private static <T extends IGlobalLootModifier> JsonElement encode(T instance) {
        MapCodec<T> codec = (MapCodec<T>) instance.codec();
        ResourceLocation type = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getKey(codec);
        if (type == null) throw new IllegalStateException("The codec of " + instance + " is not a registered global loot modifier serializer");
        JsonObject json = new JsonObject();
        json.addProperty("type", type.toString());
        codec.codec().encodeStart(JsonOps.INSTANCE, instance).getOrThrow().getAsJsonObject().asMap().forEach(json::add);
        return json;
    }

    @Override public String getName() { return "Global Loot Modifiers : " + modid; }
}
