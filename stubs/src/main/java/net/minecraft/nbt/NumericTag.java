// Stand-in for Minecraft's numeric tags (byte, short, int, long, float, double) in one class.
package net.minecraft.nbt;

/**
 * The value is given only through getAsNumber, without the game's getAsInt, getAsDouble and the
 * like.
 */
public final class NumericTag implements Tag {
    private static final String SUFFIXES = "bs Lfd";
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public Number getAsNumber() { return value; }

    @Override public byte getId() { return id; }

    @Override public Tag copy() { return this; }

    @Override public String getAsString() {
        char suffix = SUFFIXES.charAt(id - TAG_BYTE);
        return value + (suffix == ' ' ? "" : String.valueOf(suffix));
    }

    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }

    @Override public int hashCode() { return value.hashCode() * 31 + id; }

    @Override public String toString() { return getAsString(); }
}
