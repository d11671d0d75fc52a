// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public Tag get(int index) { return list.get(index); }

    @Override public int size() { return list.size(); }

    /**
     * Any tag is accepted; the game's ListTag throws UnsupportedOperationException when the tag's
     * type differs from the list's.
     */
    @Override public void add(int index, Tag tag) { list.add(index, tag); }

    @Override public Tag set(int index, Tag tag) { return list.set(index, tag); }

    @Override public Tag remove(int index) { return list.remove(index); }

    public CompoundTag getCompound(int index) { return get(index) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    public String getString(int index) { return get(index) instanceof StringTag tag ? tag.getAsString() : ""; }

    public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }

    @Override public byte getId() { return TAG_LIST; }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override public String getAsString() { return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }

    @Override public String toString() { return getAsString(); }
}
