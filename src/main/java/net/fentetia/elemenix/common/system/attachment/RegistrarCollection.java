/*
 * An immutable pair of sets that records item ids and potion entries, with a codec that stores
 * each set as a list under the keys "items" and "potions". Each with* method copies the current
 * set, adds one element and builds a new record, and the compact constructor copies both sets
 * again into unmodifiable ones. As a result, no instance changes after it is built, and callers
 * get a fresh collection for every addition.
 */
package net.fentetia.elemenix.common.system.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.minecraft.resources.ResourceLocation;

public record RegistrarCollection(Set<ResourceLocation> items, Set<PotionMemories.Entry> potions) {
    /**
     * On decode, duplicate list elements collapse into one set element; on encode, the list order
     * follows set iteration order, which Set.copyOf leaves unspecified, so saved order can differ
     * between saves.
     */
    public static final Codec<RegistrarCollection> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.listOf().xmap(RegistrarCollection::toItemSet, RegistrarCollection::toItemList)
                    .fieldOf("items").forGetter(RegistrarCollection::items),
            PotionMemories.Entry.CODEC.listOf().xmap(RegistrarCollection::toPotionlikeSet, RegistrarCollection::toPotionlikeList)
                    .fieldOf("potions").forGetter(RegistrarCollection::potions)
    ).apply(instance, RegistrarCollection::new));

    /**
     * Both arguments are replaced with unmodifiable copies; Set.copyOf throws NullPointerException
     * for a null set or a null element, so passing null to withItem or withPotion fails here.
     */
    public RegistrarCollection {
        items = Set.copyOf(items);
        potions = Set.copyOf(potions);
    }

    public static RegistrarCollection empty() {
        return new RegistrarCollection(Set.of(), Set.of());
    }

    public boolean containsItem(ResourceLocation itemId) {
        return this.items.contains(itemId);
    }

    public boolean containsPotion(PotionMemories.Entry potionLike) {
        return this.potions.contains(potionLike);
    }

    /**
     * Adding an id that is already present returns an equal collection of the same size.
     */
    public RegistrarCollection withItem(ResourceLocation itemId) {
        Set<ResourceLocation> items = new HashSet<>(this.items);
        items.add(itemId);
        return new RegistrarCollection(items, this.potions);
    }

    public RegistrarCollection withPotion(PotionMemories.Entry potionLike) {
        Set<PotionMemories.Entry> potions = new HashSet<>(this.potions);
        potions.add(potionLike);
        return new RegistrarCollection(this.items, potions);
    }

    /**
     * Counts items and potions together: 3 items and 2 potions give 5.
     */
    public int size() {
        return this.items.size() + this.potions.size();
    }

    /**
     * Used only by CODEC's xmap to turn the stored list into a set.
     */
    private static Set<ResourceLocation> toItemSet(List<ResourceLocation> values) {
        return new HashSet<>(values);
    }

    private static List<ResourceLocation> toItemList(Set<ResourceLocation> values) {
        return new ArrayList<>(values);
    }

    private static Set<PotionMemories.Entry> toPotionlikeSet(List<PotionMemories.Entry> values) {
        return new HashSet<>(values);
    }

    private static List<PotionMemories.Entry> toPotionlikeList(Set<PotionMemories.Entry> values) {
        return new ArrayList<>(values);
    }
}
