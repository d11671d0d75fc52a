// Stand-in for PinIn's TreeSearcher: ids put under names, found by a query. It has no pinyin table
// (see PinIn): CONTAIN finds the ids whose lowercase name holds the lowercase query.
package me.towdium.pinin.searchers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.towdium.pinin.PinIn;

public class TreeSearcher<T> implements Searcher<T> {
    private final List<Map.Entry<String, T>> entries = new ArrayList<>();

    public TreeSearcher(Logic logic, PinIn context) {}

    public void put(String name, T id) { entries.add(Map.entry(name.toLowerCase(Locale.ROOT), id)); }

    /** The ids found, each once, in the order they were put. */
    public List<T> search(String query) {
        String lower = query.toLowerCase(Locale.ROOT);
        return entries.stream().filter(entry -> entry.getKey().contains(lower)).map(Map.Entry::getValue).distinct().toList();
    }
}
