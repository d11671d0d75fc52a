// Stand-in for Minecraft's EnchantmentTags: the enchantment tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final TagKey<Enchantment> CURSE = TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("curse"));
    public static final TagKey<Enchantment> TREASURE = TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("treasure"));
}
