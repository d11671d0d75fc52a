// Stand-in for Minecraft's ServerAdvancementManager: the advancements read from the data packs'
// advancement/ folders (data/<ns>/advancement/<path>.json is <ns>:<path>), the highest pack's file
// winning. Each criterion's "trigger" names a registered criterion trigger, whose codec decodes
// its "conditions"; "display" gives the title ("title": text, {"text": ...} or {"translate": ...})
// and the frame. Parents, icons and rewards are not read.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerAdvancementManager implements ResourceManagerReloadListener {
    private static final Logger LOGGER = LogManager.getLogger();
    private Map<ResourceLocation, AdvancementHolder> advancements = Map.of();

    @Override public void onResourceManagerReload(ResourceManager manager) {
        Map<ResourceLocation, AdvancementHolder> read = new LinkedHashMap<>();
        manager.listResources("advancement", file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = file.withPath(path.substring("advancement/".length(), path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
                // A "requirements" field is not read, so no requirement groups are built; in the
                // game those groups choose which sets of criteria complete the advancement.
                json.getAsJsonObject("criteria").entrySet().forEach(e -> criteria.put(e.getKey(), criterion(e.getValue().getAsJsonObject())));
                if (criteria.isEmpty()) throw new JsonParseException("Advancement criteria cannot be empty");
                Optional<DisplayInfo> display = json.has("display") ? Optional.of(display(json.getAsJsonObject("display"))) : Optional.empty();
                read.put(id, new AdvancementHolder(id, new Advancement(display, criteria)));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading advancement {} from {}: {}", id, resource.sourcePackId(), e.getMessage());
            }
        });
        advancements = read;
    }

    private static Criterion<?> criterion(JsonObject json) {
        ResourceLocation type = ResourceLocation.parse(json.get("trigger").getAsString());
        CriterionTrigger<?> trigger = BuiltInRegistries.TRIGGER_TYPES.get(type);
        if (trigger == null) throw new JsonParseException("No criterion trigger called " + type);
        return criterion(trigger, json.has("conditions") ? json.get("conditions") : new JsonObject());
    }

    private static <T extends CriterionTriggerInstance> Criterion<T> criterion(CriterionTrigger<T> trigger, JsonElement conditions) {
        return new Criterion<>(trigger, trigger.codec().parse(JsonOps.INSTANCE, conditions).getOrThrow(JsonParseException::new));
    }

    private static DisplayInfo display(JsonObject json) {
        // The frame name is accepted in any letter case here, where the game takes only lowercase
        // task, goal and challenge; an unknown name throws and the file is skipped.
        AdvancementType type = json.has("frame") ? AdvancementType.valueOf(json.get("frame").getAsString().toUpperCase(Locale.ROOT)) : AdvancementType.TASK;
        // "description" and "hidden" are not read, though the game requires a description.
        return new DisplayInfo(title(json.get("title")), type,
                !json.has("show_toast") || json.get("show_toast").getAsBoolean(), !json.has("announce_to_chat") || json.get("announce_to_chat").getAsBoolean());
    }

    private static Component title(JsonElement json) {
        if (json == null) throw new JsonParseException("Missing title");
        if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
        JsonObject object = json.getAsJsonObject();
        if (!object.has("translate")) return Component.literal(object.get("text").getAsString());
        return Component.translatableWithFallback(object.get("translate").getAsString(), object.has("fallback") ? object.get("fallback").getAsString() : null);
    }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
