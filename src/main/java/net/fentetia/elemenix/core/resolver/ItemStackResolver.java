/*
 * Computes a Constituents value and a StackState for an ItemStack by starting from BaseResolver's
 * per-item amounts and adjusting them for the stack's data components. computeResult runs four
 * stages in order: durability scaling, item-specific content (Avaritia, fireworks, ominous
 * bottles, potion-like items, memorizer wax and style), enchantments, then stored container
 * contents. Container contents are resolved by calling back into getResult for each inner stack,
 * so a per-thread depth counter limits recursion. Top-level results are memoised in a per-thread
 * LRU cache keyed by item and component patch, and clear() invalidates the caches of every thread
 * at once.
 */
package net.fentetia.elemenix.core.resolver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nullable;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.system.datacomponent.Style;
import net.fentetia.elemenix.common.system.datacomponent.Waxed;
import net.fentetia.elemenix.compat.avaritia.AvaritiaCompat;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.core.data.JsonPotionlikeLoader;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.neoforged.fml.ModList;

public class ItemStackResolver {
	/**
	 * Deepest container nesting allowed: with 8, a stack nested inside eight containers is still
	 * resolved, and one more level yields NESTED_CONTAINER.
	 */
	private static final int MAX_CONTENT_DEPTH = 8;
	/**
	 * Per-thread nesting level of container contents currently being resolved; zero means a
	 * top-level lookup.
	 */
	private static final ThreadLocal<Integer> CONTENT_DEPTH = ThreadLocal.withInitial(() -> 0);
	private static final int MAX_CACHE_ENTRIES = 1024;
	/**
	 * Shared counter that each thread's LocalCache compares against, so bumping it empties every
	 * thread's cache on that thread's next lookup.
	 */
	private static final AtomicLong CACHE_GENERATION = new AtomicLong();
	private static final ThreadLocal<LocalCache> CACHES = ThreadLocal.withInitial(LocalCache::new);

    /**
     * Stacks with the same item and the same component patch share one cache entry; count is not
     * part of the key, so stacks differing only in size reuse the result.
     */
    private record CacheKey(Item item, DataComponentPatch patch) {}

	// Per-thread LRU cache, invalidated whenever the global generation changes.
	private static final class LocalCache {
		/**
		 * Access order is enabled (third argument true), so reads move an entry to the end and
		 * removeEldestEntry drops the least recently used entry once a put makes the size 1025.
		 */
		private final Map<CacheKey, StackResult> entries = new LinkedHashMap<>(256, 0.75F, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<CacheKey, StackResult> eldest) {
				return size() > MAX_CACHE_ENTRIES;
			}
		};
		/**
		 * Starts below any value the counter can reach, so the first lookup on a thread always
		 * syncs to the global generation.
		 */
		private long generation = Long.MIN_VALUE;
	}

	/**
	 * Increments the generation so other threads drop their entries lazily, while remove()
	 * discards the calling thread's depth and cache immediately.
	 */
	public static void clear() {
		CONTENT_DEPTH.remove();
		CACHE_GENERATION.incrementAndGet();
		CACHES.remove();
	}

	public enum StackState {
		OK,
		UNANALYSABLE,
		UNANALYSABLE_COLOR,
		UNANALYSABLE_POTION,
		UNANALYSABLE_CONTENT,
		EXCEEDS_LIMIT,
		NESTED_CONTAINER
	}

	public record StackResult(Constituents constituents, StackState state) {}

	/**
	 * Resolves against the level that Elemenics reports as current.
	 */
	public static StackResult getResult(ItemStack stack) {
		return getResult(stack, Elemenics.getCurrentLevel());
	}

	public static StackResult getResult(ItemStack stack, @Nullable Level level) {
		int depth = CONTENT_DEPTH.get();
		// Only top-level lookups use the cache; nested container contents are computed directly.
		if (depth == 0 && BaseResolver.isReady()) {
			LocalCache cache = CACHES.get();
			long generation = CACHE_GENERATION.get();
			if (cache.generation != generation) {
				cache.entries.clear();
				cache.generation = generation;
			}

            CacheKey key = new CacheKey(stack.getItem(), stack.getComponentsPatch());

			StackResult cached = cache.entries.get(key);
			// Hits return copy() of the stored value rather than the stored object, so a caller
			// that mutates its result does not alter the cached entry.
			if (cached != null && cached.constituents() != null) {
				return new StackResult(cached.constituents().copy(), cached.state());
			}

			StackResult result = computeResult(stack, level);
			// Only OK results are stored; failure states are recomputed on every call.
			if (result.state() == StackState.OK && result.constituents() != null) {
				cache.entries.put(key, new StackResult(result.constituents().copy(), result.state()));
			}
			return result;
		}

		return computeResult(stack, level);
	}

	private static StackResult computeResult(ItemStack stack, @Nullable Level level) {
		// A base that is already unanalysable short-circuits every later stage.
		Constituents result = resolveBase(stack, level);
		if (result.isUnanalysable()) {
			return new StackResult(result, StackState.UNANALYSABLE);
		}

		// Any non-OK content state, such as UNANALYSABLE_POTION or UNANALYSABLE_COLOR, is returned
		// as is, and enchantments and contents are then not evaluated.
		StackResult content = resolveItemContent(stack, result, level);
		if (content.state() != StackState.OK) {
			return content;
		}
		result = content.constituents();

		result = modifyEnchantedStack(stack, result);
		return modifyContainerContents(stack, result, level);
	}

	public static StackState getState(ItemStack stack) {
		return getResult(stack).state();
	}

	/**
	 * True only for stacks that hold items and whose overall state is not OK; the non-OK state may
	 * come from the stack's own data and not only from its contents.
	 */
	public static boolean isContentRestricted(ItemStack stack) {
		return hasStoredItems(stack) && getState(stack) != StackState.OK;
	}

	public static boolean hasStoredItems(ItemStack stack) {
		// Bundles, shulker-box block items and memorizer boxes are checked directly; any other
		// item counts as holding items only when Avaritia is loaded and its compat layer says so.
		return switch(stack.getItem()) {
			case BundleItem b -> {
				BundleContents contents = stack.get(DataComponents.BUNDLE_CONTENTS);
				yield contents != null && !contents.isEmpty();
			}

			case BlockItem b when b.getBlock() instanceof ShulkerBoxBlock -> {
				ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
				// nonEmptyItems() skips empty slots, so a container with only empty slots reports
				// false.
				yield contents != null && contents.nonEmptyItems().iterator().hasNext();
			}

			case MemorizerBoxItem i -> {
				ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
				yield contents != null && contents.nonEmptyItems().iterator().hasNext();
			}

			default -> ModList.get().isLoaded("avaritia") && AvaritiaCompat.hasStoredItems(stack);
		};
	}

	private static Constituents resolveBase(ItemStack stack, @Nullable Level level) {
		// Undamaged stacks return BaseResolver's object itself; the copy below keeps scaling from
		// writing into that shared value.
		Constituents constituents = BaseResolver.getConstituents(stack.getItem(), level);
        if (!stack.isDamaged()) {
            return constituents;
        }

		constituents = constituents.copy();

        // Scale by the remaining durability fraction.
        int damage = stack.getDamageValue(), maxDamage = stack.getMaxDamage();
        // For example, maxDamage 250 and damage 50 give 200 / 250 = 0.8, so every amount is scaled
        // to 80%.
        double multiple = (double)(maxDamage - damage) / maxDamage;

        constituents.multiply(multiple);

        return constituents;
    }

	private static Constituents modifyEnchantedStack(ItemStack stack, Constituents constituents) {
		if (constituents == null || constituents.isUnanalysable()) {
			return constituents;
		}

		ItemEnchantments normal = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		ItemEnchantments stored = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);

		if (normal.isEmpty() && stored.isEmpty()) {
			return constituents;
		}

		// Stored (book) enchantments are merged into the applied ones; upgrade keeps the higher
		// level when both contain the same enchantment.
		ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(normal);
		for (Holder<Enchantment> enchantment : stored.keySet()) {
			merged.upgrade(enchantment, stored.getLevel(enchantment));
		}

		int enchantmentTypes = 0;
		int totalLevels = 0;
		for (Holder<Enchantment> enchantment : merged.keySet()) {
			enchantmentTypes++;
			totalLevels += merged.getLevel(enchantment);
		}

		int bonus = (enchantmentTypes - 1) * 5 + totalLevels * 10;
		if (bonus <= 0) {
			return constituents;
		}

		Constituents result = constituents.copy();
		result.add(Elemenix.ARCANIX, bonus);
		return result;
	}

	private static StackResult resolveItemContent(ItemStack stack, Constituents constituents, @Nullable Level level) {
		Constituents result = constituents;

		// Avaritia's adjustment is applied before every other content step and can mark the whole
		// stack unanalysable.
		if (ModList.get().isLoaded("avaritia")) {
			result = AvaritiaCompat.apply(stack, result, level);
			if (result.isUnanalysable()) {
				return new StackResult(result, StackState.UNANALYSABLE);
			}
		}

		// Firework stars and rockets return here, so the ominous, potion and memorizer steps never
		// run for them.
		if (stack.is(Items.FIREWORK_STAR)) {
			return resolveFireworkStar(stack, result, level);
		}

		if (stack.is(Items.FIREWORK_ROCKET)) {
			return resolveFireworkRocket(stack, result, level);
		}

		// The remaining steps run as a chain: each receives the previous step's constituents, and
		// the first non-OK state is returned unchanged.
		StackResult step = modifyOminousBottle(stack, result);
		if (step.state() != StackState.OK) {
			return step;
		}

		result = step.constituents();
		step = modifyPotionContent(stack, result);
		if (step.state() != StackState.OK) {
			return step;
		}

		result = step.constituents();
		step = modifyMemorizerWaxed(stack, result, level);
		if (step.state() != StackState.OK) {
			return step;
		}

		result = step.constituents();
		step = modifyMemorizerStyle(stack, result, level);
		if (step.state() != StackState.OK) {
			return step;
		}

		return new StackResult(step.constituents(), StackState.OK);
	}

	private static StackResult modifyOminousBottle(ItemStack stack, Constituents constituents) {
		if (constituents == null || constituents.isUnanalysable()) {
			return new StackResult(constituents, StackState.OK);
		}

		if (!stack.has(DataComponents.OMINOUS_BOTTLE_AMPLIFIER)) {
			return new StackResult(constituents, StackState.OK);
		}

		int amplifier = stack.getOrDefault(DataComponents.OMINOUS_BOTTLE_AMPLIFIER, 0);
		if (amplifier <= 0) {
			return new StackResult(constituents, StackState.OK);
		}

		Constituents result = constituents.copy();
		// For example, amplifier 2 adds 40 ENERGIX and 40 ARCANIX.
		result.add(Elemenix.ENERGIX, amplifier * 20L);
		result.add(Elemenix.ARCANIX, amplifier * 20L);

		return new StackResult(result, StackState.OK);
	}

	private static StackResult modifyPotionContent(ItemStack stack, Constituents constituents) {
		if (constituents == null || constituents.isUnanalysable()) {
			return new StackResult(constituents, StackState.OK);
		}

		if (!stack.is(ModTags.POTIONLIKE)) {
			return new StackResult(constituents, StackState.OK);
		}

		PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
		if (contents == null) {
			return new StackResult(constituents, StackState.OK);
		}

		// Potion contents without a potion holder are treated as water.
		Holder<Potion> potion = contents.potion().orElse(Potions.WATER);

		Constituents potionConstituents = PotionResolver.getConstituents(potion);
		// An unanalysable potion makes the whole stack unanalysable rather than being skipped.
		if (potionConstituents.isUnanalysable()) {
			return new StackResult(new Constituents(true), StackState.UNANALYSABLE_POTION);
		}

		// The potion's amounts are scaled by the per-item ratio from JsonPotionlikeLoader before
		// being added to the container item's own amounts.
		double ratio = JsonPotionlikeLoader.getContentRatio(stack.getItem());

		Constituents result = constituents.copy();
		potionConstituents = potionConstituents.copy();
		potionConstituents.multiply(ratio);

		result.add(potionConstituents);
		return new StackResult(result, StackState.OK);
	}

	private static StackResult modifyMemorizerWaxed(ItemStack stack, Constituents constituents, @Nullable Level level) {
		if (constituents == null || constituents.isUnanalysable()) {
			return new StackResult(constituents, StackState.OK);
		}

		if (!MemorizerBoxItem.isMemorizer(stack)) {
			return new StackResult(constituents, StackState.OK);
		}

		Waxed waxed = stack.get(ModDataComponents.WAXED);
		if (waxed == null || !waxed.waxed()) {
			return new StackResult(constituents, StackState.OK);
		}

		Constituents honeycomb = BaseResolver.getConstituents(Items.HONEYCOMB, level);
		// If honeycomb itself cannot be analysed, the wax is ignored and the stack keeps its
		// current amounts instead of failing.
		if (honeycomb.isUnanalysable()) {
			return new StackResult(constituents, StackState.OK);
		}

		Constituents result = constituents.copy();
		result.add(honeycomb);
		return new StackResult(result, StackState.OK);
	}

	private static StackResult modifyMemorizerStyle(ItemStack stack, Constituents constituents, @Nullable Level level) {
		if (constituents == null || constituents.isUnanalysable()) {
			return new StackResult(constituents, StackState.OK);
		}

		if (!MemorizerBoxItem.isMemorizer(stack)) {
			return new StackResult(constituents, StackState.OK);
		}

		Style style = stack.get(ModDataComponents.STYLE);
		// Style 0 and a missing component both mean no style item is added.
		if (style == null || style.style() == 0) {
			return new StackResult(constituents, StackState.OK);
		}

		Item styleItem = MemorizerItem.getStyleItemFor(style.style());
		if (styleItem == null || styleItem == Items.AIR) {
			return new StackResult(constituents, StackState.OK);
		}

		Constituents styleConstituents = BaseResolver.getConstituents(styleItem, level);
		// As with wax, an unanalysable style item is ignored rather than failing the stack.
		if (styleConstituents.isUnanalysable()) {
			return new StackResult(constituents, StackState.OK);
		}

		Constituents result = constituents.copy();
		result.add(styleConstituents);
		return new StackResult(result, StackState.OK);
	}

	/**
	 * hasUnanalysableColor adds the explosion's ingredients into a copy of the given constituents.
	 */
	private static StackResult resolveFireworkStar(ItemStack stack, Constituents constituents, @Nullable Level level) {
		FireworkExplosion explosion = stack.get(DataComponents.FIREWORK_EXPLOSION);
		if (explosion == null) {
			return new StackResult(constituents, StackState.OK);
		}

		// The copy is needed because hasUnanalysableColor adds directly into the object it
		// receives.
		constituents = constituents.copy();
		if (hasUnanalysableColor(constituents, explosion, level)) {
			return unanalysableColor();
		}

		return new StackResult(constituents, StackState.OK);
	}

	private static StackResult resolveFireworkRocket(ItemStack stack, Constituents constituents, @Nullable Level level) {
		Fireworks fireworks = stack.get(DataComponents.FIREWORKS);
		if (fireworks == null) {
			return new StackResult(constituents, StackState.OK);
		}

		// The constituents passed in are not used; the rocket's value is rebuilt from paper,
		// gunpowder and its explosions.
		Constituents total = new Constituents();
		total.add(BaseResolver.getConstituents(Items.PAPER, level));

		// One gunpowder per flight duration level, plus one more for each explosion in the loop
		// below.
		for (int i = 0; i < fireworks.flightDuration(); i++) {
			total.add(BaseResolver.getConstituents(Items.GUNPOWDER, level));
		}

		for (FireworkExplosion explosion : fireworks.explosions()) {
			total.add(BaseResolver.getConstituents(Items.GUNPOWDER, level));

			if (hasUnanalysableColor(total, explosion, level)) {
				return unanalysableColor();
			}
		}

		// For example, flight 1 with one plain small-ball star of one color sums paper, two
		// gunpowder and one dye, and a third of that is returned.
		total.multiply(1.0 / 3);
		return new StackResult(total, StackState.OK);
	}

	// Adds the ingredients of the explosion to the given constituents; returns true if a color has no matching dye.
	private static boolean hasUnanalysableColor(Constituents constituents, FireworkExplosion explosion, @Nullable Level level) {
		// Additions are made as colors are read, so when this returns true the target has already
		// been partly changed; both callers then discard it in favour of unanalysableColor().
		for (int color : explosion.colors()) {
			// byFireworkColor returns null for a color that matches no dye color, which makes the
			// explosion unanalysable.
			DyeColor dyeColor = DyeColor.byFireworkColor(color);
			if (dyeColor == null) {
				return true;
			}

			constituents.add(BaseResolver.getConstituents(DyeItem.byColor(dyeColor), level));
		}

		for (int color : explosion.fadeColors()) {
			DyeColor dyeColor = DyeColor.byFireworkColor(color);
			if (dyeColor == null) {
				return true;
			}

			constituents.add(BaseResolver.getConstituents(DyeItem.byColor(dyeColor), level));
		}

		// A null shape item, as for SMALL_BALL or when no head can be analysed, adds nothing for
		// the shape.
		Item shapeItem = shapeItemFor(explosion.shape(), level);
		if (shapeItem != null) {
			constituents.add(BaseResolver.getConstituents(shapeItem, level));
		}

		if (explosion.hasTrail()) {
			constituents.add(BaseResolver.getConstituents(Items.DIAMOND, level));
		}

		if (explosion.hasTwinkle()) {
			constituents.add(BaseResolver.getConstituents(Items.GLOWSTONE_DUST, level));
		}

		return false;
	}

	private static Item shapeItemFor(FireworkExplosion.Shape shape, @Nullable Level level) {
		return switch(shape) {
			case SMALL_BALL -> null;
			case LARGE_BALL -> Items.FIRE_CHARGE;
			case STAR -> Items.GOLD_NUGGET;
			case CREEPER -> lowestConstituentHead(level);
			case BURST -> Items.FEATHER;
		};
	}

	private static Item lowestConstituentHead(@Nullable Level level) {
		// The cheapest analysable head is used for the creeper shape; on equal sums the earlier
		// entry in this array wins.
		Item[] heads = {
			Items.CREEPER_HEAD,
			Items.ZOMBIE_HEAD,
			Items.SKELETON_SKULL,
			Items.WITHER_SKELETON_SKULL,
			Items.PLAYER_HEAD,
			Items.DRAGON_HEAD,
			Items.PIGLIN_HEAD
		};

		Item best = null;
		// Starts at Long.MAX_VALUE so the first analysable head is always taken; if none is
		// analysable, null is returned.
		long bestSum = Long.MAX_VALUE;

		for (Item head : heads) {
			Constituents constituents = BaseResolver.getConstituents(head, level);
			if (constituents.isUnanalysable()) {
				continue;
			}

			long sum = constituents.getSum();
			if (sum < bestSum) {
				bestSum = sum;
				best = head;
			}
		}

		return best;
	}

	private static StackResult unanalysableColor() {
		// Carries a fresh unanalysable Constituents, so any partial sums built before the failure
		// are dropped.
		return new StackResult(new Constituents(true), StackState.UNANALYSABLE_COLOR);
	}

	private static StackResult modifyContainerContents(ItemStack stack, Constituents constituents, @Nullable Level level) {
		if (!hasStoredItems(stack)) {
			return new StackResult(constituents, StackState.OK);
		}

		int depth = CONTENT_DEPTH.get();
		// Reached when this stack is itself nested MAX_CONTENT_DEPTH levels deep; the whole stack
		// becomes unanalysable.
		if (depth >= MAX_CONTENT_DEPTH) {
			return new StackResult(new Constituents(true), StackState.NESTED_CONTAINER);
		}

		// Raising the depth also makes the nested getResult calls skip the cache, and the finally
		// block restores it even if a child lookup throws.
		CONTENT_DEPTH.set(depth + 1);
		try {
			Constituents result = constituents.copy();
			StackState state = StackState.OK;

			for (ItemStack content : getContentStacks(stack)) {
				if (content.isEmpty()) {
					continue;
				}

				StackResult child = getResult(content, level);
				// Child failures are mapped to UNANALYSABLE_CONTENT and merged by severity; a
				// failing child adds nothing, but later children are still processed.
				state = combineState(state, contentState(child.state()));
				if (child.state() != StackState.OK) {
					continue;
				}

				Constituents addition = child.constituents().copy();
				// Each child's per-stack result is multiplied by the child's count, so 16
				// identical items add sixteen times one item's amounts.
				long count = content.getCount();
				for (Elemenix type : Elemenix.values()) {
					long value = addition.get(type);
					// Zero and negative amounts are skipped, so only positive values take part in
					// the overflow checks.
					if (value <= 0) {
						continue;
					}

					// Guard against long overflow when scaling and summing.
					if (count > 1 && value > Long.MAX_VALUE / count) {
						state = combineState(state, StackState.EXCEEDS_LIMIT);
						break;
					}

					long scaled = value * count;
					// Second check: the scaled amount added to the running total must also stay
					// within Long.MAX_VALUE.
					if (result.get(type) > Long.MAX_VALUE - scaled) {
						state = combineState(state, StackState.EXCEEDS_LIMIT);
						break;
					}

					result.add(type, scaled);
				}
			}

			// Any non-OK state discards the partial total and returns an unanalysable result
			// carrying the most severe state.
			if (state != StackState.OK) {
				return new StackResult(new Constituents(true), state);
			}

			return new StackResult(result, StackState.OK);
		} finally {
			CONTENT_DEPTH.set(depth);
		}
	}

	private static List<ItemStack> getContentStacks(ItemStack stack) {
        List<ItemStack> contents = new ArrayList<>();

        // Handles the same three container kinds as hasStoredItems; other items contribute nothing
        // here.
        switch (stack.getItem()) {
            case BundleItem b -> {
                BundleContents bundle = stack.get(DataComponents.BUNDLE_CONTENTS);
                if (bundle != null) {
                    bundle.items().forEach(contents::add);
                }
            }

            case BlockItem b when b.getBlock() instanceof ShulkerBoxBlock -> addContainerContents(stack, contents);
            case MemorizerBoxItem i -> addContainerContents(stack, contents);
            default -> {
            }
        }

		// When Avaritia is loaded its reported contents are appended for every item, including the
		// three container kinds above.
		if (ModList.get().isLoaded("avaritia")) {
			contents.addAll(AvaritiaCompat.getContentStacks(stack));
		}

		return contents;
	}

	private static void addContainerContents(ItemStack stack, List<ItemStack> contents) {
		ItemContainerContents container = stack.get(DataComponents.CONTAINER);
		if (container != null) {
			for (ItemStack itemStack : container.nonEmptyItems()) {
				contents.add(itemStack);
			}
		}
	}

	private static StackState contentState(StackState state) {
		return switch(state) {
			// EXCEEDS_LIMIT and NESTED_CONTAINER fall through unchanged, so the outer container
			// reports them as they are.
			case UNANALYSABLE, UNANALYSABLE_COLOR, UNANALYSABLE_POTION -> StackState.UNANALYSABLE_CONTENT;
			default -> state;
		};
	}

	// Keeps the most severe state: NESTED_CONTAINER, then EXCEEDS_LIMIT, then UNANALYSABLE_CONTENT.
	private static StackState combineState(StackState current, StackState incoming) {
		if (current == StackState.NESTED_CONTAINER || incoming == StackState.NESTED_CONTAINER) {
			return StackState.NESTED_CONTAINER;
		}
		if (current == StackState.EXCEEDS_LIMIT || incoming == StackState.EXCEEDS_LIMIT) {
			return StackState.EXCEEDS_LIMIT;
		}
		if (current == StackState.UNANALYSABLE_CONTENT || incoming == StackState.UNANALYSABLE_CONTENT) {
			return StackState.UNANALYSABLE_CONTENT;
		}
		// Only reached when neither state is one of the three ranked states; any other value, such
		// as a raw UNANALYSABLE, collapses to OK here.
		return StackState.OK;
	}
}
