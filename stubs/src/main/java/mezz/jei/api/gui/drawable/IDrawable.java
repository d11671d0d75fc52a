// Stand-in for JEI's IDrawable: something of a given size that a category draws.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);

    default void draw(GuiGraphics guiGraphics) { draw(guiGraphics, 0, 0); }
}
