// Stand-in for Minecraft's MobEffectInstance: an effect with its level and duration.
package net.minecraft.world.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Holds only effect, duration and amplifier; Minecraft's also has ambient, particle and icon flags
 * in its codec.
 */
public record MobEffectInstance(Holder<MobEffect> getEffect, int getDuration, int getAmplifier) {
    public static final Codec<MobEffectInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("id").forGetter(MobEffectInstance::getEffect),
            Codec.INT.optionalFieldOf("duration", 0).forGetter(MobEffectInstance::getDuration),
            Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectInstance::getAmplifier)
    ).apply(instance, MobEffectInstance::new));

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public String getDescriptionId() { return getEffect.value().getDescriptionId(); }

    public boolean isInfiniteDuration() { return getDuration == -1; }
}
