package net.fentetia.elemenix.common.system.menu;

import net.minecraft.world.inventory.ContainerData;

/**
 * Long values as menu data. A menu syncs each data slot as a 16-bit value, so every long is split
 * over four slots, lowest bits first.
 */
public class LongContainerData implements ContainerData {
    private final long[] data;

    public LongContainerData(int longs) {
        this.data = new long[longs];
    }

    public long getLong(int index) {
        return data[index];
    }

    public void setLong(int index, long value) {
        data[index] = value;
    }

    /** A copy, so callers cannot write into the stored values. */
    public long[] getData() {
        return data.clone();
    }

    /**
     * Adds what fits below Long.MAX_VALUE and returns how much that was; nothing for an amount of
     * zero or less.
     */
    public long addSaturated(int index, long amount) {
        if (amount <= 0) return 0;
        long accepted = Math.min(amount, Long.MAX_VALUE - data[index]);
        data[index] += accepted;
        return accepted;
    }

    /** Takes the amount away, stopping at zero. */
    public void subtractFloored(int index, long amount) {
        if (amount > 0) data[index] = Math.max(data[index] - amount, 0);
    }

    @Override
    public int get(int index) {
        return (int) (data[index / 4] >>> (index % 4 * 16)) & 0xFFFF;
    }

    @Override
    public void set(int index, int value) {
        int shift = index % 4 * 16;
        data[index / 4] = data[index / 4] & ~(0xFFFFL << shift) | (value & 0xFFFFL) << shift;
    }

    @Override
    public int getCount() {
        return data.length * 4;
    }
}
