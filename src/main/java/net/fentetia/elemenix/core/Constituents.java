package net.fentetia.elemenix.core;

import java.util.Arrays;

import net.fentetia.elemenix.common.util.ModUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * How much of each element something holds, or that it is unanalysable. Values are mutable:
 * multiply and add change this instance, so shared values must be copied first.
 */
public class Constituents {
    /**
     * Share of the elements that deconstruction yields, and the multiplier reconstruction costs.
     * Set from the config on the server and from the synced values on a client.
     */
    public static double DISCOUNT = 1.0;
    public static double PREMIUM = 1.0;

    private final long[] values = new long[Elemenix.values().length];
    private boolean unanalysable;

    public Constituents() {
    }

    public Constituents(boolean unanalysable) {
        this.unanalysable = unanalysable;
    }

    public Constituents(Elemenix type, long value) {
        this.values[type.getIndex()] = value;
    }

    /**
     * Values in index order: organix, terrix, flumix, metallix, energix, arcanix.
     */
    public Constituents(long organix, long terrix, long flumix, long metallix, long energix, long arcanix) {
        this(new long[] {organix, terrix, flumix, metallix, energix, arcanix});
    }

    public Constituents(long[] values) {
        System.arraycopy(values, 0, this.values, 0, this.values.length);
    }

    // ---- Shared values of the built-in table ----

    /** Plain stone, as diorite and calcite. */
    public static Constituents stone() {
        return new Constituents(Elemenix.TERRIX, 32);
    }

    /** A small flower; wither_rose is one with 5 arcanix more. */
    public static Constituents flower() {
        return new Constituents(18, 0, 5, 0, 0, 0);
    }

    /** A two-block flower: twice a small one, as big_dripleaf is to small_dripleaf. */
    public static Constituents flowerLarge() {
        return new Constituents(36, 0, 10, 0, 0, 0);
    }

    /** Short grass, ferns, leaves and vines; the tall forms are twice this (12, 0, 4). */
    public static Constituents grassVineLeaves() {
        return new Constituents(6, 0, 2, 0, 0, 0);
    }

    /** Seagrass and kelp: dried kelp keeps the 6 organix, the water goes. */
    public static Constituents seagrass() {
        return new Constituents(6, 0, 6, 0, 0, 0);
    }

    /** Raw meat of the given size, with no bone. */
    public static Constituents rawMeat(int meat) {
        return rawMeat(meat, 0);
    }

    /** Raw meat: 4 organix and 1 flumix per size step, plus the bone's terrix. */
    public static Constituents rawMeat(int meat, int bone) {
        return new Constituents(4L * meat, bone, meat, 0, 0, 0);
    }

    /** Raw fish of the given size: like tropical_fish (20, 2, 12) at size 5. */
    public static Constituents rawFish(int size) {
        return new Constituents(4L * size, 2, 2L * size + 2, 0, 0, 0);
    }

    // ---- Values ----

    public Constituents copy() {
        Constituents copy = new Constituents(this.values);
        copy.unanalysable = this.unanalysable;
        return copy;
    }

    public long get(Elemenix type) {
        return this.values[type.getIndex()];
    }

    public long getSum() {
        long sum = 0;
        for (long value : this.values) {
            sum += value;
        }
        return sum;
    }

    public boolean isUnanalysable() {
        return this.unanalysable;
    }

    /** True when the given element is the only one present. */
    public boolean isPure(Elemenix type) {
        if (this.unanalysable || get(type) <= 0) return false;
        return get(type) == getSum();
    }

    /** Scales every value in place, truncating toward zero. */
    public Constituents multiply(double factor) {
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = (long) (this.values[i] * factor);
        }
        return this;
    }

    public Constituents multiply(long factor) {
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] *= factor;
        }
        return this;
    }

    /** Adds in place; adding an unanalysable value makes this one unanalysable. */
    public Constituents add(Constituents other) {
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] += other.values[i];
        }
        this.unanalysable |= other.unanalysable;
        return this;
    }

    public Constituents add(Elemenix type, long value) {
        this.values[type.getIndex()] += value;
        return this;
    }

    // ---- Display: the first three elements on one line, the last three on another ----

    public Component toComponentFormer() {
        return toComponent(0, 3);
    }

    public Component toComponentLatter() {
        return toComponent(3, 6);
    }

    private Component toComponent(int from, int to) {
        MutableComponent line = Component.empty();
        for (int i = from; i < to; i++) {
            Elemenix type = Elemenix.values()[i];
            if (i > from) line.append(Component.literal("  "));
            line.append(Component.empty().append(type.getComponent()).append(": " + ModUtils.formatNumber(this.values[i])).withColor(type.getColor()));
        }
        return line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Constituents other && this.unanalysable == other.unanalysable && Arrays.equals(this.values, other.values);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(this.values) + Boolean.hashCode(this.unanalysable);
    }

    @Override
    public String toString() {
        return this.unanalysable ? "Constituents[unanalysable]" : "Constituents" + Arrays.toString(this.values);
    }
}
