package net.fentetia.elemenix.core.resolver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nullable;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.config.SyncedServerConfig;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.data.ElemenixDataSource;
import net.fentetia.elemenix.core.data.JsonPotionlikeLoader;
import net.fentetia.elemenix.register.system.ModTags;
import net.fentetia.elemenix.utils.elemenix.ElemenixMapping;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.fml.util.thread.EffectiveSide;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tells what each item is made of. An item's value comes from the first of these that has one:
 * the unanalysable rules (the STRICTLY_UNANALYSABLE tag, the UNANALYSABLE_LIST config), the
 * mappings (config ELEMENIX_MAPPINGS over the mod_constituents data files over the built-in
 * table; in each, an item id wins over a "#tag" id), and the cheapest analysable route through
 * the level's recipes and the technical_recipes data files. Anything else is unanalysable.
 *
 * <p>Item values are shared instances: callers copy before changing them. Stack values go through
 * ItemStackResolver.
 */
public class BaseResolver {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Gson GSON = new GsonBuilder().setLenient().create();
    private static final Constituents UNANALYSABLE = new Constituents(true);

    /** Mapping layers, highest priority first: config, data files, built-in table. */
    private static volatile List<Map<String, Constituents>> layers = List.of();
    private static volatile Set<String> unanalysableList = Set.of();
    /** Routes from the technical_recipes data files, by result item. */
    private static volatile Map<Item, List<Route>> technicalRoutes = Map.of();

    private static volatile boolean ready;
    private static final AtomicLong GENERATION = new AtomicLong();

    // Per-generation state, guarded by the class lock.
    private static long resolvedGeneration = -1;
    private static final Map<Item, Constituents> RESOLVED = new HashMap<>();
    private static final Set<Item> RESOLVING = new HashSet<>();
    @Nullable
    private static Map<Item, List<Route>> routes;
    /** Counts cycle-guard hits, so failures that met a cycle are not cached. */
    private static int cycleHits;

    /**
     * One way to make an item: each slot lists the items that can fill it, and the route yields
     * count items.
     */
    private record Route(List<List<Item>> slots, int count) {}

    // -------------------------------------------------------------------------
    // LIFECYCLE
    // -------------------------------------------------------------------------

    /**
     * Reads the data files and the config, then derives the potions. On the server the discount
     * and premium come from the config; a client gets them synced.
     */
    public static synchronized void initialize() {
        if (!EffectiveSide.get().isClient()) {
            Constituents.DISCOUNT = CommonConfig.DC_DISCOUNT.get();
            Constituents.PREMIUM = CommonConfig.RC_PREMIUM.get();
        }
        JsonPotionlikeLoader.loadAll();
        readTechnicalRecipes();
        rebuildLayers();
        ready = true;
        bumpGeneration();
        PotionResolver.initialize();
        // Items made from potions are derived again with the potions known.
        bumpGeneration();
    }

    /** Applies changed config mappings (on a client, the server's synced copy). */
    public static synchronized void loadFromConfig() {
        rebuildLayers();
        bumpGeneration();
    }

    /** Drops every derived value; the next lookup initializes again. */
    public static void clearCaches() {
        ready = false;
        bumpGeneration();
    }

    /** Marks every derived value stale, e.g. after tags change. */
    public static void bumpGeneration() {
        GENERATION.incrementAndGet();
        ItemStackResolver.clear();
    }

    public static boolean isReady() {
        return ready;
    }

    public static long getGeneration() {
        return GENERATION.get();
    }

    // -------------------------------------------------------------------------
    // QUERY
    // -------------------------------------------------------------------------

    public static Constituents getConstituents(ItemStack stack) {
        return ItemStackResolver.getResult(stack).constituents().copy();
    }

    public static Constituents getConstituents(ItemStack stack, @Nullable Level level) {
        return ItemStackResolver.getResult(stack, level).constituents().copy();
    }

    /**
     * Never null. The instance is shared: copy it before changing it. Without a level the
     * current one's recipes are read.
     */
    public static Constituents getConstituents(Item item, @Nullable Level level) {
        if (!ready) initialize();
        Level source = level != null ? level : Elemenics.getCurrentLevel();
        synchronized (BaseResolver.class) {
            if (resolvedGeneration != GENERATION.get()) {
                resolvedGeneration = GENERATION.get();
                RESOLVED.clear();
                routes = null;
            }
            Constituents result = resolve(item, source);
            return result == null ? UNANALYSABLE : result;
        }
    }

    /** What deconstruction yields for one item of the stack: a fresh copy. */
    public static Constituents getDiscountAppliedConstituents(ItemStack stack) {
        Constituents constituents = getConstituents(stack);
        return constituents.isUnanalysable() ? constituents : constituents.multiply(Constituents.DISCOUNT);
    }

    /** What reconstruction costs for one item of the stack: a fresh copy. */
    public static Constituents getPremiumAppliedConstituents(ItemStack stack) {
        Constituents constituents = getConstituents(stack);
        return constituents.isUnanalysable() ? constituents : constituents.multiply(Constituents.PREMIUM);
    }

    public static boolean isUnanalysable(Item item) {
        return getConstituents(item, Elemenics.getCurrentLevel()).isUnanalysable();
    }

    public static boolean isUnanalysableStrictly(Item item) {
        return item.builtInRegistryHolder().is(ModTags.STRICTLY_UNANALYSABLE);
    }

    /** Strictly unanalysable items, and containers whose contents fail, are never taken apart. */
    public static boolean isUndeconstructable(ItemStack stack) {
        return stack.isEmpty() || isUnanalysableStrictly(stack.getItem()) || ItemStackResolver.isContentRestricted(stack);
    }

    /** Only a stack that analyses fully can be printed. */
    public static boolean isUnreconstructable(ItemStack stack) {
        return stack.isEmpty() || isUnanalysableStrictly(stack.getItem())
                || ItemStackResolver.getState(stack) != ItemStackResolver.StackState.OK;
    }

    /** The mapped value of an id (item or fluid) or "#tag" key, or null if no layer has it. */
    @Nullable
    public static Constituents getMapping(String key) {
        for (Map<String, Constituents> layer : layers) {
            Constituents value = layer.get(key);
            if (value != null) return value;
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // RESOLUTION
    // -------------------------------------------------------------------------

    @Nullable
    private static Constituents resolve(Item item, @Nullable Level level) {
        Constituents cached = RESOLVED.get(item);
        if (cached != null) return cached;

        if (RESOLVING.contains(item)) {
            // A route that leads back to an item being resolved is no route.
            cycleHits++;
            return null;
        }

        Constituents mapped = findMapping(item);
        if (mapped != null) {
            RESOLVED.put(item, mapped);
            return mapped;
        }

        int hitsBefore = cycleHits;
        RESOLVING.add(item);
        Constituents derived;
        try {
            derived = derive(item, level);
        } finally {
            RESOLVING.remove(item);
        }
        if (derived != null) {
            RESOLVED.put(item, derived);
            return derived;
        }
        // A failure caused by a cycle may succeed when reached from elsewhere, so it is not kept.
        if (cycleHits == hitsBefore) RESOLVED.put(item, UNANALYSABLE);
        return UNANALYSABLE;
    }

    @Nullable
    private static Constituents findMapping(Item item) {
        Holder<Item> holder = item.builtInRegistryHolder();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) return UNANALYSABLE;
        if (isUnanalysableStrictly(item)) return UNANALYSABLE;

        List<String> tagKeys = holder.tags().stream().map(tag -> "#" + tag.location())
                .sorted().toList();
        if (unanalysableList.contains(id.toString()) || tagKeys.stream().anyMatch(unanalysableList::contains)) {
            return UNANALYSABLE;
        }

        for (Map<String, Constituents> layer : layers) {
            Constituents value = layer.get(id.toString());
            if (value != null) return value;
            for (String tagKey : tagKeys) {
                value = layer.get(tagKey);
                if (value != null) return value;
            }
        }
        return null;
    }

    /** The cheapest analysable route by element sum, divided by its result count. */
    @Nullable
    private static Constituents derive(Item item, @Nullable Level level) {
        List<Route> candidates = new ArrayList<>(technicalRoutes.getOrDefault(item, List.of()));
        candidates.addAll(recipeRoutes(level).getOrDefault(item, List.of()));

        Constituents best = null;
        for (Route route : candidates) {
            Constituents total = new Constituents();
            boolean analysable = true;
            for (List<Item> slot : route.slots()) {
                Constituents cheapest = null;
                for (Item option : slot) {
                    Constituents value = resolve(option, level);
                    if (value == null || value.isUnanalysable()) continue;
                    if (cheapest == null || value.getSum() < cheapest.getSum()) cheapest = value;
                }
                if (cheapest == null) {
                    analysable = false;
                    break;
                }
                total.add(cheapest);
            }
            if (!analysable) continue;
            total.multiply(1.0D / route.count());
            // Lowest sum wins; on a tie the earlier route is kept.
            if (best == null || total.getSum() < best.getSum()) best = total;
        }
        return best;
    }

    private static Map<Item, List<Route>> recipeRoutes(@Nullable Level level) {
        if (routes != null) return routes;
        Map<Item, List<Route>> built = new HashMap<>();
        if (level != null) {
            List<RecipeHolder<?>> recipes = new ArrayList<>(level.getRecipeManager().getRecipes());
            // A fixed order keeps tie-breaking between routes the same on every run.
            recipes.sort(Comparator.comparing(holder -> holder.id().toString()));
            for (RecipeHolder<?> holder : recipes) {
                Recipe<?> recipe = holder.value();
                ItemStack result = recipe.getResultItem(level.registryAccess());
                if (result.isEmpty()) continue;
                List<List<Item>> slots = new ArrayList<>();
                for (Ingredient ingredient : recipe.getIngredients()) {
                    if (ingredient.isEmpty()) continue;
                    List<Item> options = new ArrayList<>();
                    for (ItemStack option : ingredient.getItems()) options.add(option.getItem());
                    slots.add(options);
                }
                if (slots.isEmpty()) continue;
                built.computeIfAbsent(result.getItem(), k -> new ArrayList<>()).add(new Route(slots, result.getCount()));
            }
        }
        routes = built;
        return built;
    }

    // -------------------------------------------------------------------------
    // DATA
    // -------------------------------------------------------------------------

    private static void rebuildLayers() {
        List<String> configMappings;
        List<String> configUnanalysable;
        SyncedServerConfig.MappingSnapshot snapshot = SyncedServerConfig.snapshot();
        if (EffectiveSide.get().isClient() && snapshot != null) {
            configMappings = snapshot.mappings();
            configUnanalysable = snapshot.unanalysable();
        } else {
            configMappings = List.copyOf(CommonConfig.ELEMENIX_MAPPINGS.get());
            configUnanalysable = List.copyOf(CommonConfig.UNANALYSABLE_LIST.get());
        }

        Map<String, Constituents> config = new LinkedHashMap<>();
        for (String entry : configMappings) {
            parseConfigMapping(entry, config);
        }
        Map<String, Constituents> data = new LinkedHashMap<>();
        ElemenixDataSource.files(ElemenixDataSource.CONSTITUENTS).forEach((name, text) -> parseConstituentsFile(name, text, data));

        layers = List.of(config, data, ElemenixMapping.getMappings());
        unanalysableList = Set.copyOf(configUnanalysable);
    }

    /** "id=organix,terrix,flumix,metallix,energix,arcanix"; a malformed entry is skipped. */
    private static void parseConfigMapping(String entry, Map<String, Constituents> into) {
        int split = entry.indexOf('=');
        String[] parts = split < 0 ? new String[0] : entry.substring(split + 1).split(",");
        if (parts.length != 6) {
            LOGGER.warn("Ignoring malformed elemenix mapping '{}'", entry);
            return;
        }
        try {
            long[] values = new long[6];
            for (int i = 0; i < 6; i++) values[i] = Long.parseLong(parts[i].trim());
            into.put(entry.substring(0, split).trim(), new Constituents(values));
        } catch (NumberFormatException e) {
            LOGGER.warn("Ignoring malformed elemenix mapping '{}'", entry);
        }
    }

    /**
     * {"mod_id"?, "entries": [{"item": id or "#tag", "values": [6 numbers]} or
     * {"item": ..., "unanalysable": true}]}. Later files override earlier ones.
     */
    private static void parseConstituentsFile(String name, String text, Map<String, Constituents> into) {
        JsonArray entries = readEntries(name, text);
        for (JsonElement element : entries) {
            try {
                JsonObject entry = element.getAsJsonObject();
                String key = entry.get("item").getAsString();
                if (entry.has("unanalysable") && entry.get("unanalysable").getAsBoolean()) {
                    into.put(key, new Constituents(true));
                    continue;
                }
                JsonArray values = entry.getAsJsonArray("values");
                long[] parsed = new long[6];
                for (int i = 0; i < 6; i++) parsed[i] = values.get(i).getAsLong();
                into.put(key, new Constituents(parsed));
            } catch (Exception e) {
                LOGGER.error("Skipping a malformed entry in elemenix constituents file {}: {}", name, element);
            }
        }
    }

    /**
     * {"mod_id"?, "entries": [{"result": id, "count": n (default 1), "ingredients": [id or
     * "#tag", ...]}]}: each ingredient is one item.
     */
    private static void readTechnicalRecipes() {
        Map<Item, List<Route>> read = new HashMap<>();
        ElemenixDataSource.files(ElemenixDataSource.RECIPES).forEach((name, text) -> {
            for (JsonElement element : readEntries(name, text)) {
                try {
                    JsonObject entry = element.getAsJsonObject();
                    Item result = ModUtils.getItemFromString(entry.get("result").getAsString());
                    int count = entry.has("count") ? entry.get("count").getAsInt() : 1;
                    if (result == null || count <= 0) continue;
                    List<List<Item>> slots = new ArrayList<>();
                    for (JsonElement ingredient : entry.getAsJsonArray("ingredients")) {
                        slots.add(itemsOf(ingredient.getAsString()));
                    }
                    read.computeIfAbsent(result, k -> new ArrayList<>()).add(new Route(slots, count));
                } catch (Exception e) {
                    LOGGER.error("Skipping a malformed entry in elemenix technical recipe file {}: {}", name, element);
                }
            }
        });
        technicalRoutes = read;
    }

    private static List<Item> itemsOf(String key) {
        if (!key.startsWith("#")) {
            Item item = ModUtils.getItemFromString(key);
            return item == null ? List.of() : List.of(item);
        }
        TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.parse(key.substring(1)));
        List<Item> items = new ArrayList<>();
        BuiltInRegistries.ITEM.getTagOrEmpty(tag).forEach(holder -> items.add(holder.value()));
        return items;
    }

    /** The entries of one data file; a file for an absent mod, or one that fails to parse, has none. */
    private static JsonArray readEntries(String name, String text) {
        try {
            JsonObject root = GSON.fromJson(new StringReader(text), JsonObject.class);
            if (root == null) return new JsonArray();
            if (root.has("mod_id") && !ModUtils.hasServerMod(root.get("mod_id").getAsString())) return new JsonArray();
            JsonArray entries = root.getAsJsonArray("entries");
            return entries == null ? new JsonArray() : entries;
        } catch (Exception e) {
            LOGGER.error("Failed to parse elemenix data file: {}", name, e);
            return new JsonArray();
        }
    }
}
