// Stand-in for the PinIn library (me.towdium.pinin, carried by jecharacters): the context that its
// searchers match pinyin by. It has no pinyin table: a searcher matches the lowercase text alone.
package me.towdium.pinin;

public class PinIn {
    public PinIn() {}
}
