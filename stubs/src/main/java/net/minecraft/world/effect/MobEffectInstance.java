// Stand-in for Minecraft's MobEffectInstance: an effect with its level and duration.
package net.minecraft.world.effect;

public record MobEffectInstance(String getDescriptionId, int getDuration, int getAmplifier) {
    public boolean isInfiniteDuration() { return getDuration == -1; }
}
