// Stand-in for NeoForge's DataMapLoader: reads the data maps of the data packs on load and reload;
// here the one the game's code reads, NeoForge's furnace fuels (data/neoforge/data_maps/item/furnace_fuels.json,
// {"values": {"<item or #tag>": {"burn_time": <ticks>}}}, each pack's values over the lower packs', whose
// values a file with "replace": true drops). As NeoForge binds a data map to its registry, the values
// belong to the items, so the client in this process reads what the server loaded, as in single-player.
package net.neoforged.neoforge.registries;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.builtin.FurnaceFuel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataMapLoader implements ResourceManagerReloadListener {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final ResourceLocation FURNACE_FUELS = ResourceLocation.fromNamespaceAndPath("neoforge", "data_maps/item/furnace_fuels.json");

    private static Map<Item, FurnaceFuel> furnaceFuels = Map.of();

    /** After the tags are bound, which the "#tag" keys name. */
    @Override public void onResourceManagerReload(ResourceManager manager) {
        Map<Item, FurnaceFuel> fuels = new HashMap<>();
        for (Resource file : manager.getResourceStack(FURNACE_FUELS)) {
            try (Reader reader = file.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) fuels.clear();
                for (Map.Entry<String, JsonElement> value : json.getAsJsonObject("values").entrySet()) {
                    FurnaceFuel fuel = FurnaceFuel.CODEC.parse(JsonOps.INSTANCE, value.getValue()).getOrThrow(JsonParseException::new);
                    String key = value.getKey();
                    if (key.startsWith("#")) {
                        BuiltInRegistries.ITEM.getTagOrEmpty(TagKey.create(Registries.ITEM, ResourceLocation.parse(key.substring(1)))).forEach(item -> fuels.put(item.value(), fuel));
                    } else if (BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(key))) {
                        fuels.put(BuiltInRegistries.ITEM.get(ResourceLocation.parse(key)), fuel);
                    } else {
                        LOGGER.warn("Unknown item {} in data map {} of data pack {}", key, FURNACE_FUELS, file.sourcePackId());
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Couldn't read data map {} in data pack {}: {}", FURNACE_FUELS, file.sourcePackId(), e.getMessage());
            }
        }
        furnaceFuels = Map.copyOf(fuels);
    }

    /** The item's furnace fuel, or null if it burns in no furnace. */
    @Nullable public static FurnaceFuel furnaceFuel(Item item) { return furnaceFuels.get(item); }
}
