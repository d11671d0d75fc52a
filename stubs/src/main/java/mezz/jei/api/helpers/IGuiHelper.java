// Stand-in for JEI's IGuiHelper: makes the drawables of a category (backgrounds, icons).
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);

    /** An item drawn as a 16 x 16 icon. */
    IDrawable createDrawableItemStack(ItemStack ingredient);
}
