/*
 * Holds the client's copy of item ids and potion memory entries, replaced together by update, plus
 * display preferences and a developer-mode flag. A version counter rises whenever the sets are
 * replaced or developer mode actually changes, so code that stored an earlier value can tell the
 * data shown may be out of date. The preference flags are plain static state and changing them
 * does not touch the version.
 */
package net.fentetia.elemenix.client.cache;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.minecraft.resources.ResourceLocation;

public class ClientRegistrarCache {

    private static Set<ResourceLocation> items = new HashSet<>();
    private static Set<PotionMemories.Entry> potions = new HashSet<>();
    /**
     * Starts at 0 and only ever increases.
     */
    private static int version = 0;
    public static int getVersion() {
        return version;
    }

    public static void update(List<ResourceLocation> newItems, List<PotionMemories.Entry> newPotions) {
        // Lists are copied into new sets, so duplicate entries collapse and later changes to the
        // caller's lists are not seen.
        items = new HashSet<>(newItems);
        potions = new HashSet<>(newPotions);
        version++;
    }

    /**
     * Returns the live set rather than a copy; because update swaps in new sets instead of
     * mutating them, a reference taken earlier keeps the old contents.
     */
    public static Set<ResourceLocation> getItems() {
        return items;
    }
    public static Set<PotionMemories.Entry> getPotions() {
        return potions;
    }


    private static boolean showUnregistered = true;
    private static boolean putUnregisteredLast = true;
    private static boolean sortedByMod = true;
    private static boolean showPotionlike = true;
    private static boolean keepSearch = false;
    private static String rememberedSearch = "";


    public static boolean isShowUnregistered() {
        return showUnregistered;
    }
    public static void setShowUnregistered(boolean value) {
        showUnregistered = value;
    }

    public static boolean isPutUnregisteredLast() {
        return putUnregisteredLast;
    }
    public static void setPutUnregisteredLast(boolean value) {
        putUnregisteredLast = value;
    }

    public static boolean isSortedByMod() {
        return sortedByMod;
    }
    public static void setSortedByMod(boolean value) {
        sortedByMod = value;
    }

    public static boolean isPotionlikeShown() {
        return showPotionlike;
    }
    public static void setPotionlikeShown(boolean value) {
        showPotionlike = value;
    }

    public static boolean isKeepSearch() {
        return keepSearch;
    }
    public static void setKeepSearch(boolean value) {
        keepSearch = value;
    }

    public static String getRememberedSearch() {
        return rememberedSearch;
    }
    public static void setRememberedSearch(String value) {
        // Null becomes an empty string, so the getter never returns null.
        rememberedSearch = value != null ? value : "";
    }

    private static boolean developerMode = false;
    public static boolean isDeveloperMode() {
        return developerMode;
    }

    public static void setDeveloperMode(boolean value) {
        // The early return keeps the version unchanged when the flag is set to its current value.
        if (developerMode == value) return;
        developerMode = value;
        version++;
    }
}
