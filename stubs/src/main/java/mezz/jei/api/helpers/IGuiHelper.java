// Stand-in for JEI's IGuiHelper: makes the drawables of a category (backgrounds, icons).
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    /** A part of a texture: u, v, width and height in pixels. */
    IDrawable createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height);

    IDrawable createBlankDrawable(int width, int height);

    /** An item drawn as a 16 x 16 icon. */
    IDrawable createDrawableItemStack(ItemStack ingredient);
}
