/*
 * Horizontal slider that maps a 0–100 percent value onto a pixel track and draws a small handle at
 * the position for the current value. The widget stores no value of its own: each render and each
 * narration reads it from the supplied IntSupplier and clamps it. Clicks and drags turn the mouse
 * x back into a percent and pass it to the IntConsumer only when it differs from what the supplier
 * reports. The handle therefore moves only after the owner updates whatever the supplier reads.
 */
package net.fentetia.elemenix.client.screen.widget;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Outlet slider widget. Displays as slider that can be interacted with the mouse
 */
public class OutletSlider extends AbstractWidget {
    private static final ResourceLocation SLIDER_TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "elemenix", "textures/gui/icons/slider.png");
    private static final int HANDLE_WIDTH = 4;
    private static final int HANDLE_HEIGHT = 7;
    
    private final int trackStart;
    private final int trackEnd;
    private final IntConsumer onChange;
    private final IntSupplier percentSupplier;
    
    public OutletSlider(int trackStartX, int centerY, int trackEndX, 
                        IntSupplier percentSupplier, IntConsumer onChange) {
        // The bounds extend half a handle past each end of the track, so the handle stays
        // clickable at 0% and 100%; for a track from 10 to 110 the widget starts at x 8 and is 104
        // wide.
        super(trackStartX - HANDLE_WIDTH / 2, centerY - HANDLE_HEIGHT / 2, 
              trackEndX - trackStartX + HANDLE_WIDTH, HANDLE_HEIGHT, Component.empty());
        this.trackStart = trackStartX;
        this.trackEnd = trackEndX;
        this.percentSupplier = percentSupplier;
        this.onChange = onChange;
    }
    
    private int getPercent() {
        // Clamps whatever the supplier returns, so an out-of-range value still draws the handle on
        // the track.
        return Math.max(0, Math.min(100, percentSupplier.getAsInt()));
    }
    
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int percent = getPercent();
        // Multiplying before dividing keeps integer precision: with a track from 10 to 110 and
        // 25%, centerX is 10 + 100 * 25 / 100 = 35.
        int centerX = trackStart + (trackEnd - trackStart) * percent / 100;
        // The handle is centred on centerX and drawn from the whole texture, which is treated as
        // exactly one handle in size.
        graphics.blit(SLIDER_TEXTURE, 
                      centerX - HANDLE_WIDTH / 2, getY(), 
                      0, 0, HANDLE_WIDTH, HANDLE_HEIGHT, 
                      HANDLE_WIDTH, HANDLE_HEIGHT);
    }
    
    @Override
    public void onClick(double mouseX, double mouseY, int button) {
        updateFromMouse(mouseX);
    }
    
    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        updateFromMouse(mouseX);
    }
    
    private void updateFromMouse(double mouseX) {
        // Math.max(1, ...) prevents division by zero when the track has no length; with a track
        // from 10 to 110, mouse x 60 gives 50.
        int newPercent = (int) Math.round(
            (mouseX - trackStart) * 100.0 / Math.max(1, trackEnd - trackStart));
        // A click or drag past either end yields a value below 0 or above 100, so it is clamped to
        // the nearest end.
        newPercent = Math.max(0, Math.min(100, newPercent));
        
        // Comparing with the supplier's value keeps a drag from sending the same percent again on
        // every mouse move.
        if (newPercent != getPercent()) {
            onChange.accept(newPercent);
        }
    }
    
    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.add(NarratedElementType.TITLE, 
            Component.literal("Output " + getPercent() + "%"));
    }
}
