// Stand-in for NeoForge's LootModifierManager: the global loot modifiers that the data packs' lists
// data/neoforge/loot_modifiers/global_loot_modifiers.json name (a pack's list with "replace" true drops
// the lower packs' entries), each read from data/<ns>/loot_modifiers/<path>.json by the serializer
// registered for its "type", and applied in that order to every loot roll.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LootModifierManager implements ResourceManagerReloadListener {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final ResourceLocation LIST = ResourceLocation.fromNamespaceAndPath("neoforge", "loot_modifiers/global_loot_modifiers.json");

    private List<IGlobalLootModifier> modifiers = List.of();

    /**
     * Unlike NeoForge's LootModifierManager, which extends SimpleJsonResourceReloadListener and
     * reads its JSON in the prepare phase off the main thread, this stub reads and parses every
     * list and modifier file here, in the apply step of the reload.
     */
    @Override public void onResourceManagerReload(ResourceManager manager) {
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        for (Resource list : manager.getResourceStack(LIST)) {
            try (Reader reader = list.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement entry : json.getAsJsonArray("entries")) entries.add(ResourceLocation.parse(entry.getAsString()));
            } catch (Exception e) {
                LOGGER.error("Couldn't read global loot modifier list {} in data pack {}: {}", LIST, list.sourcePackId(), e.getMessage());
            }
        }
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (ResourceLocation id : entries) {
            ResourceLocation file = id.withPath("loot_modifiers/" + id.getPath() + ".json");
            try (Reader reader = manager.getResource(file).orElseThrow(() -> new JsonParseException("Missing file " + file)).openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
                if (codec == null) throw new JsonParseException("Unknown loot modifier type " + json.get("type"));
                loaded.add(codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow(JsonParseException::new));
            } catch (Exception e) {
                LOGGER.error("Couldn't parse loot modifier {}: {}", id, e.getMessage());
            }
        }
        modifiers = List.copyOf(loaded);
    }

    /** The loot of a roll after every modifier, in the lists' order, has had its turn. */
    public ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) generatedLoot = modifier.apply(generatedLoot, context);
        return generatedLoot;
    }
}
