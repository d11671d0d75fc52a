// Stand-in for Minecraft's TrimMaterial: an armour trim material and its coloured name.
package net.minecraft.world.item.armortrim;

import net.minecraft.network.chat.Component;

public record TrimMaterial(Component description) {}
