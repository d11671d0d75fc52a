// Stand-in for Minecraft's Potions: the vanilla potions the mod and the vanilla brewing name,
// registered at bootstrap.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Potions {
    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> MUNDANE = register("mundane");
    public static final Holder<Potion> THICK = register("thick");
    public static final Holder<Potion> AWKWARD = register("awkward");
    public static final Holder<Potion> LUCK = register("luck", new MobEffectInstance(MobEffects.LUCK, 6000));

    private static Holder<Potion> register(String name, MobEffectInstance... effects) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), new Potion(name, effects));
    }
}
