// Stand-in for Minecraft's RandomSource: a level's source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Seeds from java.util.Random, where Minecraft's create() uses
     * RandomSupport.generateUniqueSeed.
     */
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
            @Override public double nextDouble() { return random.nextDouble(); }
            @Override public float nextFloat() { return random.nextFloat(); }
        };
    }

    int nextInt(int bound);

    double nextDouble();

    float nextFloat();

    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }
}
