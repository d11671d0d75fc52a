// Stand-in for PinIn's Searcher: how a searcher's names are matched against a query.
package me.towdium.pinin.searchers;

public interface Searcher<T> {
    enum Logic { CONTAIN }
}
