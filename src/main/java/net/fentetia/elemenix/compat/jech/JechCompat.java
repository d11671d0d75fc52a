package net.fentetia.elemenix.compat.jech;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fentetia.elemenix.common.util.ModUtils;

/**
 * The registrar screen's pinyin search, available when that search mod (jecharacters) is on the
 * server's mod list. This side of it keeps the entries by name and finds those whose name holds the
 * query; without the mod the screen does not use it.
 */
public final class JechCompat {
    private JechCompat() {}

    public static boolean isAvailable() {
        return ModUtils.hasServerMod("jecharacters");
    }

    /** A new searcher: names to the indices put under them. */
    public static Object createSearcher() {
        return new HashMap<String, Set<Object>>();
    }

    @SuppressWarnings("unchecked")
    public static void putEntry(Object searcher, String name, int index) {
        ((Map<String, Set<Object>>) searcher).computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new HashSet<>()).add(index);
    }

    /** The indices of the entries whose name holds the query. */
    @SuppressWarnings("unchecked")
    public static Set<Object> searchValues(Object searcher, String query) {
        Set<Object> found = new HashSet<>();
        String lower = query.toLowerCase(Locale.ROOT);
        ((Map<String, Set<Object>>) searcher).forEach((name, indices) -> {
            if (name.contains(lower)) found.addAll(indices);
        });
        return found;
    }
}
