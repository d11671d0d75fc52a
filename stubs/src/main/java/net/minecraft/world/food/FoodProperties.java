// Stand-in for Minecraft's FoodProperties: what eating an item gives.
package net.minecraft.world.food;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

/**
 * Has no can_always_eat, eat_seconds or using_converts_to, which the game's record holds, and
 * nutrition may be negative here.
 */
public record FoodProperties(int nutrition, float saturation, List<PossibleEffect> effects) {
    /** Nutrition, saturation and the effects; the stand-in reads nothing else. */
    public static final Codec<FoodProperties> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("nutrition").forGetter(FoodProperties::nutrition),
            Codec.FLOAT.fieldOf("saturation").forGetter(FoodProperties::saturation),
            PossibleEffect.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(FoodProperties::effects)
    ).apply(instance, FoodProperties::new));

    public record PossibleEffect(MobEffectInstance effect, float probability) {
        public static final Codec<PossibleEffect> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                MobEffectInstance.CODEC.fieldOf("effect").forGetter(PossibleEffect::effect),
                Codec.FLOAT.optionalFieldOf("probability", 1.0F).forGetter(PossibleEffect::probability)
        ).apply(instance, PossibleEffect::new));
    }
}
