// Stand-in for Minecraft's RecipeSerializer: how recipe files of a mod's type are read (its codec);
// registered under the type's id. The client takes the server's recipes as they are, so no stream
// codec is asked for.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
    MapCodec<T> codec();
}
