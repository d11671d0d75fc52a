/*
 * Draws a dark square, with a white 4-pixel square inside while selected, and puts the label two
 * pixels to its right. The widget's width covers both the box and the label, so clicking either
 * one toggles it.
 */
package net.fentetia.elemenix.client.screen.widget;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A small checkbox with its label: an 8-pixel box, then the text. A click flips it and tells the
 * callback; setSelected does not.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class SmallCheckbox extends AbstractWidget {
    private static final int BOX = 8;
    private final Font font;
    private final OnValueChange onValueChange;
    private boolean selected;

    public SmallCheckbox(int x, int y, Component message, Font font, boolean selected, OnValueChange onValueChange) {
        // The width is the box, a 2-pixel gap and the label: a label 40 pixels wide gives 8 + 2 +
        // 40 = 50.
        super(x, y, BOX + 2 + font.width(message), BOX, message);
        this.font = font;
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public boolean selected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // The state flips before the callback runs, so the callback receives the new value and
        // sees the same value through selected().
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + BOX, getY() + BOX, 0xFF373737);
        // Inset by 2 pixels on each side, which leaves a 4 by 4 square.
        if (selected) graphics.fill(getX() + 2, getY() + 2, getX() + BOX - 2, getY() + BOX - 2, 0xFFFFFFFF);
        graphics.drawString(font, getMessage(), getX() + BOX + 2, getY(), 0xFFE0E0E0, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
        // Narration reads the label, then whether the box is checked.
        output.add(NarratedElementType.USAGE, selected ? "checked" : "not checked");
    }

    @FunctionalInterface
    public interface OnValueChange {
        void onValueChange(SmallCheckbox checkbox, boolean selected);
    }
}
