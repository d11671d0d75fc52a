// Stand-in for Minecraft's FoodProperties: what eating an item gives.
package net.minecraft.world.food;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public record FoodProperties(int nutrition, float saturation, List<PossibleEffect> effects) {
    /** Nutrition and saturation; the stand-in reads no food effects. */
    public static final Codec<FoodProperties> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("nutrition").forGetter(FoodProperties::nutrition),
            Codec.FLOAT.fieldOf("saturation").forGetter(FoodProperties::saturation)
    ).apply(instance, (nutrition, saturation) -> new FoodProperties(nutrition, saturation, List.of())));

    public record PossibleEffect(MobEffectInstance effect, float probability) {}
}
