// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }

    @Override public Tag copy() { return this; }

    /** The plain string; SNBT quotes it where it stands in a compound or list. */
    @Override public String getAsString() { return value; }

    static String quote(String value) { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() { return quote(value); }
}
