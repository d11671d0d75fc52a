// Stand-in for Minecraft's Attributes: the attributes the mod reads, registered at bootstrap under
// their 1.21.1 ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Each attribute gets only a description id here, with no default value or bounds as the game's
 * have.
 */
public class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage");
    public static final Holder<Attribute> ATTACK_SPEED = register("generic.attack_speed");
    public static final Holder<Attribute> ARMOR = register("generic.armor");
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("generic.armor_toughness");
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("generic.knockback_resistance");

    private static Holder<Attribute> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name), new Attribute("attribute.name." + name));
    }
}
