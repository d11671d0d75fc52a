// Stand-in for Minecraft's RecipeManager: the recipes read from the data packs' recipe/ folders
// (data/<ns>/recipe/<path>.json is the recipe <ns>:<path>), the highest pack's file winning. It
// parses the vanilla crafting, cooking and stonecutting types; registerParser adds others.
// getRecipeFor finds the one that matches an input (a crafting grid).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecipeManager implements ResourceManagerReloadListener {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Map<ResourceLocation, Parser> PARSERS = new ConcurrentHashMap<>();

    static {
        // These parsers do not read the group, category or show_notification fields that Minecraft
        // reads for these recipe types.
        registerParser(ResourceLocation.withDefaultNamespace("crafting_shaped"), RecipeManager::shaped);
        registerParser(ResourceLocation.withDefaultNamespace("crafting_shapeless"), RecipeManager::shapeless);
        registerParser(ResourceLocation.withDefaultNamespace("smelting"), json -> cooking(json, SmeltingRecipe::new, 200));
        registerParser(ResourceLocation.withDefaultNamespace("blasting"), json -> cooking(json, BlastingRecipe::new, 100));
        registerParser(ResourceLocation.withDefaultNamespace("smoking"), json -> cooking(json, SmokingRecipe::new, 100));
        registerParser(ResourceLocation.withDefaultNamespace("campfire_cooking"), json -> cooking(json, CampfireCookingRecipe::new, 100));
        registerParser(ResourceLocation.withDefaultNamespace("stonecutting"), json -> new StonecutterRecipe(ingredient(json.get("ingredient")), result(json)));
    }

    private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

    /** Reads a recipe file of one type; throws (e.g. JsonParseException) with the reason it is invalid. */
    @FunctionalInterface
    public interface Parser {
        Recipe<?> parse(JsonObject json);
    }

    /** Lets recipe files of the given "type" be read; a later parser for the same type replaces the earlier one. */
    public static void registerParser(ResourceLocation type, Parser parser) { PARSERS.put(type, parser); }

    /**
     * The whole reload runs here in one step on the calling thread, unlike Minecraft, whose recipe
     * listener reads the JSON files in a separate preparation step before applying them.
     */
    @Override public void onResourceManagerReload(ResourceManager manager) {
        Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();
        manager.listResources("recipe", file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = file.withPath(path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (!json.has("type")) throw new JsonParseException("Missing type");
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                Parser parser = PARSERS.get(type);
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
                if (parser == null && serializer == null) throw new JsonParseException("Unknown recipe type " + type);
                // Each vanilla type is read by its parser here, unlike Minecraft, where every
                // recipe file, vanilla or not, is decoded by the codec of the serializer
                // registered for its type.
                Recipe<?> recipe = parser != null ? parser.parse(json) : serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow(JsonParseException::new);
                recipes.put(id, new RecipeHolder<>(id, recipe));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading recipe {} from {}: {}", id, resource.sourcePackId(), e.getMessage());
            }
        });
        byName = Collections.unmodifiableMap(recipes);
    }

    /** Takes the given recipes in place of the current ones, as the client does with the server's. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> copy = new LinkedHashMap<>();
        // A repeated id keeps the last holder here, whereas Minecraft's replaceRecipes builds an
        // immutable map that throws on a repeated id.
        recipes.forEach(holder -> copy.put(holder.id(), holder));
        byName = Collections.unmodifiableMap(copy);
    }

    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> recipes = new ArrayList<>();
        for (RecipeHolder<?> holder : byName.values()) {
            if (holder.value().getType() == type) recipes.add((RecipeHolder<T>) holder);
        }
        return Collections.unmodifiableList(recipes);
    }

    /** The first recipe of the type that matches the input. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getAllRecipesFor(type).stream().filter(holder -> holder.value().matches(input, level)).findFirst();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    private static ShapedRecipe shaped(JsonObject json) {
        List<String> rows = new ArrayList<>();
        for (JsonElement row : array(json, "pattern")) rows.add(row.getAsString());
        if (rows.isEmpty() || rows.size() > 3) throw new JsonParseException("Invalid pattern: 1 to 3 rows are allowed");
        int width = rows.get(0).length();
        if (width == 0 || width > 3 || rows.stream().anyMatch(row -> row.length() != width)) throw new JsonParseException("Invalid pattern: each row must be 1 to 3 wide and all rows the same width");
        Map<Character, Ingredient> key = new LinkedHashMap<>();
        if (!json.has("key") || !json.get("key").isJsonObject()) throw new JsonParseException("Missing key");
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("key").entrySet()) {
            if (entry.getKey().length() != 1) throw new JsonParseException("Invalid key entry: '" + entry.getKey() + "' is an invalid symbol (must be 1 character only).");
            if (entry.getKey().equals(" ")) throw new JsonParseException("Invalid key entry: ' ' is a reserved symbol.");
            key.put(entry.getKey().charAt(0), ingredient(entry.getValue()));
        }
        int left = width, right = -1, top = rows.size(), bottom = -1;
        for (int r = 0; r < rows.size(); r++) {
            for (int c = 0; c < width; c++) {
                if (rows.get(r).charAt(c) == ' ') continue;
                left = Math.min(left, c);
                right = Math.max(right, c);
                top = Math.min(top, r);
                bottom = Math.max(bottom, r);
            }
        }
        if (right < 0) throw new JsonParseException("Invalid pattern: empty pattern not allowed");
        int w = right - left + 1, h = bottom - top + 1;
        NonNullList<Ingredient> ingredients = NonNullList.withSize(w * h, Ingredient.EMPTY);
        Set<Character> unused = new HashSet<>(key.keySet());
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                char symbol = rows.get(top + r).charAt(left + c);
                if (symbol == ' ') continue;
                Ingredient ingredient = key.get(symbol);
                if (ingredient == null) throw new JsonParseException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                unused.remove(symbol);
                ingredients.set(r * w + c, ingredient);
            }
        }
        if (!unused.isEmpty()) throw new JsonParseException("Key defines symbols that aren't used in pattern: " + unused);
        return new ShapedRecipe(w, h, ingredients, result(json));
    }

    private static ShapelessRecipe shapeless(JsonObject json) {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        for (JsonElement element : array(json, "ingredients")) {
            Ingredient ingredient = ingredient(element);
            if (!ingredient.isEmpty()) ingredients.add(ingredient);
        }
        if (ingredients.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
        if (ingredients.size() > 9) throw new JsonParseException("Too many ingredients for shapeless recipe. The maximum is: 9");
        return new ShapelessRecipe(ingredients, result(json));
    }

    private static <T extends AbstractCookingRecipe> T cooking(JsonObject json, AbstractCookingRecipe.Factory<T> factory, int defaultCookingTime) {
        float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0;
        int cookingTime = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime;
        return factory.create(ingredient(json.get("ingredient")), result(json), experience, cookingTime);
    }

    private static JsonArray array(JsonObject json, String name) {
        if (!json.has(name) || !json.get(name).isJsonArray()) throw new JsonParseException("Missing " + name + ", expected an array");
        return json.getAsJsonArray(name);
    }

    private static Ingredient ingredient(JsonElement json) {
        if (json == null) throw new JsonParseException("Missing ingredient");
        return Ingredient.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(JsonParseException::new);
    }

    private static ItemStack result(JsonObject json) {
        if (!json.has("result")) throw new JsonParseException("Missing result");
        return ItemStack.CODEC.parse(JsonOps.INSTANCE, json.get("result")).getOrThrow(JsonParseException::new);
    }
}
