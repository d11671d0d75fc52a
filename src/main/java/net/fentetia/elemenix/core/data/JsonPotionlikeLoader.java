/*
 * Builds a shared item-to-content-ratio table from the potionlike JSON files supplied by
 * ElemenixDataSource. loadAll empties the table and re-parses every file in the source's order.
 * getContentRatio returns 1.0 for any item not listed.
 */
package net.fentetia.elemenix.core.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.fentetia.elemenix.common.util.ModUtils;
import net.minecraft.world.item.Item;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JsonPotionlikeLoader {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Gson GSON = new GsonBuilder().setLenient().create();
    /**
     * When several files or entries name the same item, the last one parsed wins.
     */
    private static final Map<Item, Double> RATIO_MAP = new HashMap<>();

    public static void loadAll() {
        // Clearing first stops items removed from the data from keeping old ratios.
        RATIO_MAP.clear();
        for (var entry : ElemenixDataSource.files(ElemenixDataSource.POTIONLIKE).entrySet()) {
            parseFile(entry.getKey(), entry.getValue());
        }
    }

    private static void parseFile(String name, String text) {
        try {
            JsonObject root = GSON.fromJson(new StringReader(text), JsonObject.class);
            if (root == null) return;

            if (root.has("mod_id")) {
                String modId = root.get("mod_id").getAsString();
                // A file naming a mod_id is skipped entirely unless ModUtils.hasServerMod reports
                // that mod.
                if (!ModUtils.hasServerMod(modId)) return;
            }

            JsonArray entries = root.getAsJsonArray("entries");
            if (entries == null) return;
            // A malformed entry throws into the catch below, which drops the rest of that file but
            // keeps entries already stored.
            for (JsonElement element : entries) {
                JsonObject entry = element.getAsJsonObject();
                String itemId = entry.get("item").getAsString();
                double ratio = entry.get("content_ratio").getAsDouble();
                var item = ModUtils.getItemFromString(itemId);
                if (item != null) {
                    RATIO_MAP.put(item, ratio);
                } else {
                    LOGGER.warn("Unknown item ID in potion content ratios: {}", itemId);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to parse potion content ratio file: {}", name, e);
        }
    }

    public static double getContentRatio(Item item) {
        // Unlisted items get 1.0.
        return RATIO_MAP.getOrDefault(item, 1.0);
    }

    public static void clear() {
        RATIO_MAP.clear();
    }
}
