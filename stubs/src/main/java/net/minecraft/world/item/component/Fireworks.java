// Stand-in for Minecraft's Fireworks: a rocket's flight duration and the explosions it carries.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
    public static final int MAX_EXPLOSIONS = 256;
    /**
     * Unlike Minecraft's codec, which limits the explosions list to 256 while decoding, this one
     * does not, so a longer list reaches the constructor and throws.
     */
    public static final Codec<Fireworks> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, 255).optionalFieldOf("flight_duration", 0).forGetter(Fireworks::flightDuration),
            FireworkExplosion.CODEC.listOf().optionalFieldOf("explosions", List.of()).forGetter(Fireworks::explosions)
    ).apply(instance, Fireworks::new));

    public Fireworks {
        if (explosions.size() > MAX_EXPLOSIONS) throw new IllegalArgumentException("Got " + explosions.size() + " explosions, but maximum is " + MAX_EXPLOSIONS);
        explosions = List.copyOf(explosions);
    }
}
