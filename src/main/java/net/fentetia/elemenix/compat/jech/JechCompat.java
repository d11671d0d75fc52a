package net.fentetia.elemenix.compat.jech;

import java.util.HashSet;
import java.util.Set;

import me.towdium.pinin.PinIn;
import me.towdium.pinin.searchers.Searcher;
import me.towdium.pinin.searchers.TreeSearcher;
import net.neoforged.fml.ModList;

/**
 * The registrar screen's pinyin search, available when that search mod (jecharacters, a client mod)
 * is loaded. It searches with the PinIn library that jecharacters carries; without the mod the
 * screen does not use it.
 */
public final class JechCompat {
    private JechCompat() {}

    public static boolean isAvailable() {
        return ModList.get().isLoaded("jecharacters");
    }

    /** A new searcher of the entries' indices by name. */
    public static Object createSearcher() {
        return new TreeSearcher<Integer>(Searcher.Logic.CONTAIN, new PinIn());
    }

    @SuppressWarnings("unchecked")
    public static void putEntry(Object searcher, String name, int index) {
        ((TreeSearcher<Integer>) searcher).put(name, index);
    }

    /** The indices of the entries whose name the query matches. */
    @SuppressWarnings("unchecked")
    public static Set<Object> searchValues(Object searcher, String query) {
        return new HashSet<>(((TreeSearcher<Object>) searcher).search(query));
    }
}
