// Stand-in for Minecraft's Enchantment: its name and highest level. The real one is a data-driven
// registry entry; here the entries live in the static BuiltInRegistries.ENCHANTMENT.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public class Enchantment {
    private final Component description;
    private final int maxLevel;

    public Enchantment(Component description, int maxLevel) {
        this.description = description;
        this.maxLevel = maxLevel;
    }

    public Component description() { return description; }

    @Override public String toString() { return "Enchantment " + description.getString(); }
}
