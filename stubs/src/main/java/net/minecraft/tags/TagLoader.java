// Stand-in for Minecraft's TagLoader: reads a registry's tag files (data/<ns>/tags/<registry>/**.json)
// from every pack, lowest first, and resolves them to the registry's entries.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TagLoader<T> {
    private static final Logger LOGGER = LogManager.getLogger();

    private final Registry<T> registry;
    private final String directory;

    /**
     * Takes the registry and builds the tags directory from its key, where Minecraft's TagLoader
     * is given an id lookup function and the directory instead.
     */
    public TagLoader(Registry<T> registry) {
        this.registry = registry;
        ResourceLocation id = registry.key().location();
        this.directory = "tags/" + (id.getNamespace().equals("minecraft") ? id.getPath() : id.getNamespace() + "/" + id.getPath());
    }

    /** Loads the tags of every built-in registry, then binds them, replacing the old ones. */
    public static void loadAndBindAll(ResourceManager manager) {
        List<Runnable> binds = new ArrayList<>();
        for (MappedRegistry<?> registry : BuiltInRegistries.all()) binds.add(loadFor(registry, manager));
        binds.forEach(Runnable::run);
    }

    private static <T> Runnable loadFor(MappedRegistry<T> registry, ResourceManager manager) {
        Map<TagKey<T>, List<Holder<T>>> tags = new TagLoader<>(registry).load(manager);
        return () -> registry.bindTags(tags);
    }

    /** Every tag that resolves; a tag missing a required entry or tag is left out with an error. */
    public Map<TagKey<T>, List<Holder<T>>> load(ResourceManager manager) {
        // Minecraft's load only gathers each tag's raw entries and leaves resolving them to a
        // separate build step; this stub does both and returns holders.
        Map<ResourceLocation, List<Entry>> builders = new LinkedHashMap<>();
        manager.listResourceStacks(directory, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            String path = file.getPath();
            ResourceLocation tag = file.withPath(path.substring(directory.length() + 1, path.length() - ".json".length()));
            List<Entry> entries = builders.computeIfAbsent(tag, t -> new ArrayList<>());
            for (Resource resource : stack) {
                try (Reader reader = resource.openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    List<Entry> values = new ArrayList<>();
                    for (JsonElement value : json.getAsJsonArray("values")) values.add(Entry.parse(value));
                    if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                    entries.addAll(values);
                } catch (Exception e) {
                    LOGGER.error("Couldn't read tag list {} from {} in data pack {}: {}", tag, file, resource.sourcePackId(), e.toString());
                }
            }
        });
        Map<ResourceLocation, Set<Holder<T>>> resolved = new LinkedHashMap<>();
        Set<ResourceLocation> failed = new HashSet<>();
        builders.keySet().forEach(tag -> resolve(tag, builders, resolved, failed, new HashSet<>()));
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        resolved.forEach((id, members) -> tags.put(TagKey.create(registry.key(), id), List.copyOf(members)));
        return tags;
    }

    @Nullable
    private Set<Holder<T>> resolve(ResourceLocation tag, Map<ResourceLocation, List<Entry>> builders, Map<ResourceLocation, Set<Holder<T>>> resolved, Set<ResourceLocation> failed, Set<ResourceLocation> visiting) {
        if (resolved.containsKey(tag)) return resolved.get(tag);
        if (failed.contains(tag) || !builders.containsKey(tag)) return null;
        if (!visiting.add(tag)) {
            LOGGER.error("Tag cycle through {} in {}", tag, directory);
            return null;
        }
        Set<Holder<T>> members = new LinkedHashSet<>();
        List<String> missing = new ArrayList<>();
        for (Entry entry : builders.get(tag)) {
            if (entry.tag()) {
                Set<Holder<T>> nested = resolve(entry.id(), builders, resolved, failed, visiting);
                if (nested != null) members.addAll(nested);
                else if (entry.required()) missing.add("#" + entry.id());
            } else {
                var holder = registry.getHolder(entry.id());
                if (holder.isPresent()) members.add(holder.get());
                else if (entry.required()) missing.add(entry.id().toString());
            }
        }
        visiting.remove(tag);
        if (!missing.isEmpty()) {
            LOGGER.error("Couldn't load tag {} as it is missing following references: {}", tag, String.join(", ", missing));
            failed.add(tag);
            return null;
        }
        resolved.put(tag, members);
        return members;
    }

    /** One value of a tag file: an id, or "#id" for a tag, with required false for an optional one. */
    private record Entry(ResourceLocation id, boolean tag, boolean required) {
        static Entry parse(JsonElement json) {
            if (json.isJsonPrimitive()) return of(json.getAsString(), true);
            JsonObject object = json.getAsJsonObject();
            return of(object.get("id").getAsString(), !object.has("required") || object.get("required").getAsBoolean());
        }

        private static Entry of(String value, boolean required) {
            boolean tag = value.startsWith("#");
            return new Entry(ResourceLocation.parse(tag ? value.substring(1) : value), tag, required);
        }
    }
}
