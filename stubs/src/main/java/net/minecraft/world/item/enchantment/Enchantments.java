// Stand-in for Minecraft's Enchantments: keys of a few vanilla enchantments, registered at bootstrap
// into BuiltInRegistries.ENCHANTMENT (the real game loads them from data packs).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness", 5);
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency", 5);
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", 3);
    public static final ResourceKey<Enchantment> MENDING = register("mending", 1);

    private static ResourceKey<Enchantment> register(String name, int maxLevel) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        Registry.register(BuiltInRegistries.ENCHANTMENT, id, new Enchantment(Component.translatable(id.toLanguageKey("enchantment")), maxLevel));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
