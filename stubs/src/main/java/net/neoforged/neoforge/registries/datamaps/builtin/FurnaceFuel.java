// Stand-in for NeoForge's FurnaceFuel: an item's burn time, the value of the furnace fuels data map.
package net.neoforged.neoforge.registries.datamaps.builtin;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record FurnaceFuel(int burnTime) {
    public static final Codec<FurnaceFuel> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(1, Integer.MAX_VALUE).fieldOf("burn_time").forGetter(FurnaceFuel::burnTime)
    ).apply(instance, FurnaceFuel::new));
}
