/*
 * Assigns elemental constituents to potions, either from values supplied through putDirect or by
 * walking the brewing recipes back to water. initialize clears the derived data, reads the current
 * level's brewing mixes by reflection into a graph keyed by output potion, then derives a value
 * for every recipe output, direct id and water. derive recursively picks the cheapest recipe: the
 * source potion's constituents plus a third of the ingredient's, cached in DERIVED_MAP. Direct
 * values are checked before derived ones in both getConstituents and derive, and anything
 * unresolved yields new Constituents(true). All state is static and shared, and MIX_BY_TO and
 * CALCULATING are a plain HashMap and HashSet.
 */
package net.fentetia.elemenix.core.resolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.core.Constituents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PotionResolver {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final ResourceLocation WATER_POTION_ID = ResourceLocation.parse("minecraft:water");

    /**
     * Supplied values. They outrank DERIVED_MAP and are emptied only by clear(), so they survive
     * initialize and seed derivation.
     */
    private static final Map<ResourceLocation, Constituents> DIRECT_MAP = new ConcurrentHashMap<>();
    /**
     * Cache filled by derive. Each initialize rebuilds it from scratch.
     */
    private static final Map<ResourceLocation, Constituents> DERIVED_MAP = new ConcurrentHashMap<>();

    // potion_to -> list of mixes that produce it
    private static final Map<ResourceLocation, List<MixData>> MIX_BY_TO = new HashMap<>();
    // recursion guard
    private static final Set<ResourceLocation> CALCULATING = new HashSet<>();

    /**
     * One brewing recipe edge. ingredient holds only the first stack of the recipe's Ingredient.
     */
    private record MixData(ResourceLocation from, ResourceLocation to, ItemStack ingredient) {}

    // -------------------------------------------------------------------------
    // VIRTUAL SYSTEM API
    // -------------------------------------------------------------------------

    public static void putDirect(String potionId, Constituents constituents) {
        // tryParse gives null for a malformed id, so bad ids and null constituents are dropped
        // without any message.
        ResourceLocation key = ResourceLocation.tryParse(potionId);
        if (key == null || constituents == null) return;
        DIRECT_MAP.put(key, constituents.copy());
    }

    public static void putDerived(String potionId, Constituents constituents) {
        ResourceLocation key = ResourceLocation.tryParse(potionId);
        if (key == null || constituents == null) return;
        DERIVED_MAP.put(key, constituents.copy());
    }

    public static boolean hasConstituents(ResourceLocation potionId) {
        return DIRECT_MAP.containsKey(potionId) || DERIVED_MAP.containsKey(potionId);
    }

    /**
     * Unlike initialize, this also drops the direct values.
     */
    public static void clear() {
        DIRECT_MAP.clear();
        DERIVED_MAP.clear();
        MIX_BY_TO.clear();
        CALCULATING.clear();
    }

    // -------------------------------------------------------------------------
    // LIFECYCLE
    // -------------------------------------------------------------------------

    public static void initialize() {
        DERIVED_MAP.clear();
        MIX_BY_TO.clear();
        CALCULATING.clear();
        // Order matters: deriveAll walks MIX_BY_TO, so the graph must be built first or only water
        // and direct ids would be derived.
        buildMixGraph();
        deriveAll();
    }

    // -------------------------------------------------------------------------
    // QUERY
    // -------------------------------------------------------------------------

    public static Constituents getConstituents(Holder<Potion> potion) {
        ResourceLocation potionId = getPotionId(potion);
        // A holder with no resolvable id gets the same fallback as an unknown id.
        if (potionId == null) return new Constituents(true);
        return getConstituents(potionId);
    }

    @Nullable
    private static ResourceLocation getPotionId(Holder<Potion> holder) {
        // Uses the holder's bound key when it has one, and otherwise looks up the registry by the
        // potion value itself.
        ResourceLocation potionId = holder.unwrapKey()
                .map(ResourceKey::location)
                .orElse(null);

        if (potionId == null) {
            potionId = BuiltInRegistries.POTION.getKey(holder.value());
        }

        return potionId;
    }

    public static Constituents getConstituents(ResourceLocation potionId) {
        Constituents direct = DIRECT_MAP.get(potionId);
        if (direct != null) return direct.copy();

        Constituents derived = DERIVED_MAP.get(potionId);
        if (derived != null) return derived.copy();

        return new Constituents(true);
    }

    // -------------------------------------------------------------------------
    // MIX GRAPH
    // -------------------------------------------------------------------------

    private static void buildMixGraph() {
        MIX_BY_TO.clear();

        // Without a current level no mixes are recorded, leaving derivation with only water and
        // direct ids.
        Level level = Elemenics.getCurrentLevel();
        if (level == null) return;

        PotionBrewing brewing = level.potionBrewing();
        List<?> mixes = getPotionMixes(brewing);
        if (mixes == null) return;

        for (Object mixRaw : mixes) {
            // Accessors are invoked by name. If any of them fails it returns null, and that mix is
            // skipped.
            Object fromRaw = invokeAccessor(mixRaw, "from");
            Object ingredientRaw = invokeAccessor(mixRaw, "ingredient");
            Object toRaw = invokeAccessor(mixRaw, "to");

            if (fromRaw == null || ingredientRaw == null || toRaw == null) continue;
            if (!(fromRaw instanceof Holder<?> fromHolderRaw)
                    || !(toRaw instanceof Holder<?> toHolderRaw)
                    || !(ingredientRaw instanceof Ingredient ingredient)) continue;

            @SuppressWarnings("unchecked")
            Holder<Potion> fromHolder = (Holder<Potion>) fromHolderRaw;
            @SuppressWarnings("unchecked")
            Holder<Potion> toHolder = (Holder<Potion>) toHolderRaw;

            ResourceLocation fromId = getPotionId(fromHolder);
            ResourceLocation toId = getPotionId(toHolder);
            // Only ingredients[0] is kept. For an Ingredient that accepts several items, the cost
            // uses the first one listed.
            ItemStack[] ingredients = ingredient.getItems();

            if (fromId == null || toId == null || ingredients.length == 0) continue;

            MIX_BY_TO.computeIfAbsent(toId, k -> new ArrayList<>())
                    .add(new MixData(fromId, toId, ingredients[0]));
        }
    }

    public static boolean deriveAll() {
        // Targets are every recipe output, every direct id, and water.
        Set<ResourceLocation> targets = new HashSet<>(MIX_BY_TO.keySet());
        targets.addAll(DIRECT_MAP.keySet());
        targets.add(WATER_POTION_ID);

        int before = DERIVED_MAP.size();
        for (ResourceLocation id : targets) {
            derive(id);
        }

        // Reports whether the number of derived entries changed. Entries already cached from an
        // earlier call are not recomputed.
        return DERIVED_MAP.size() != before;
    }

    private static Constituents derive(ResourceLocation target) {
        Constituents direct = DIRECT_MAP.get(target);
        if (direct != null) return direct.copy();

        Constituents cached = DERIVED_MAP.get(target);
        if (cached != null) return cached.copy();

        // Water is the root of the brewing graph. Its value comes from the fluid mapping rather
        // than from any recipe.
        if (WATER_POTION_ID.equals(target)) {
            Constituents water = getWaterConstituents();
            DERIVED_MAP.put(target, water.copy());
            return water.copy();
        }

        List<MixData> mixes = MIX_BY_TO.get(target);
        if (mixes == null || mixes.isEmpty()) return new Constituents(true);
        // Cycle guard: if potion A brews from B and B from A, the inner derive(A) returns the
        // fallback, so that mix is skipped. Failed targets are never cached and are retried on
        // every call.
        if (CALCULATING.contains(target)) return new Constituents(true);

        CALCULATING.add(target);
        try {
            Constituents best = null;
            long bestCost = Long.MAX_VALUE;

            for (MixData mix : mixes) {
                Constituents fromCon = derive(mix.from());
                if (fromCon.isUnanalysable()) continue;

                Constituents ingredientCon = BaseResolver.getConstituents(mix.ingredient());
                if (ingredientCon.isUnanalysable()) continue;

                Constituents candidate = fromCon.copy();
                Constituents scaled = ingredientCon.copy();
                // The ingredient adds a third of its constituents. For example, a source summing
                // 30 with an ingredient summing 90 gives a candidate summing about 60, depending
                // on how multiply rounds.
                scaled.multiply(1.0d / 3.0d);
                candidate.add(scaled);

                long cost = candidate.getSum();
                // Strict less-than means ties keep the earliest mix in the list.
                if (cost < bestCost) {
                    bestCost = cost;
                    best = candidate;
                }
            }

            if (best == null) {
                return new Constituents(true);
            }

            DERIVED_MAP.put(target, best.copy());
            return best.copy();
        } finally {
            // Runs even if a recursive call throws, so the target is never left marked as in
            // progress.
            CALCULATING.remove(target);
        }
    }

    private static Constituents getWaterConstituents() {
        Fluid water = BuiltInRegistries.FLUID.get(ResourceLocation.parse("minecraft:water"));
        Constituents mapped = FluidResolver.getMappedConstituents(water);

        if (mapped != null) return mapped.copy();
        // A missing mapping yields a plain new Constituents() rather than the fallback, so recipes
        // built on water can still derive.
        return new Constituents();
    }

    // -------------------------------------------------------------------------
    // REFLECTION HELPERS
    // -------------------------------------------------------------------------

    @Nullable
    private static List<?> getPotionMixes(PotionBrewing brewing) {
        try {
            // If the field is absent or inaccessible, the exception is logged and null is
            // returned, which buildMixGraph treats as having no recipes.
            var field = PotionBrewing.class.getDeclaredField("potionMixes");
            field.setAccessible(true);
            return (List<?>) field.get(brewing);
        } catch (Exception exception) {
            LOGGER.warn("Failed to reflect PotionBrewing#potionMixes, potion constituents unavailable", exception);
            return null;
        }
    }

    @Nullable
    private static Object invokeAccessor(Object target, String name) {
        try {
            // getDeclaredMethod searches only the runtime class itself, so an accessor inherited
            // from a superclass would not be found.
            var method = target.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Exception exception) {
            LOGGER.warn("Failed to invoke accessor '{}' on {}", name, target.getClass().getName());
            return null;
        }
    }
}
