// Stand-in for Minecraft's EditBox: a one-line text field. Typed characters go in at the end when
// the filter allows the result; Backspace takes the last one off; each change reaches the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private Predicate<String> filter = s -> true;
    @Nullable private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value.substring(0, maxLength));
    }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /**
     * Text always goes at the end in this stub; Minecraft's EditBox inserts at the cursor and
     * replaces any selection.
     */
    public void insertText(String text) {
        String next = value + text;
        if (next.length() > maxLength) next = next.substring(0, maxLength);
        if (!next.equals(value) && filter.test(next)) setValue(next);
    }

    @Override public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || !visible || codePoint < ' ') return false;
        insertText(String.valueOf(codePoint));
        return true;
    }

    /**
     * Only Backspace is handled, always taking the last character; Minecraft also handles the
     * cursor keys, Delete, selection and the clipboard shortcuts.
     */
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || !visible) return false;
        if (keyCode == 259 && !value.isEmpty()) {
            String next = value.substring(0, value.length() - 1);
            if (filter.test(next)) setValue(next);
            return true;
        }
        return false;
    }

    @Override public void onClick(double mouseX, double mouseY) { setFocused(true); }

    /**
     * Only the value is drawn, with no background, border, cursor or hint as in Minecraft.
     */
    @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = bordered ? getX() + 4 : getX(), y = bordered ? getY() + (height - 8) / 2 : getY();
        if (!value.isEmpty()) graphics.drawString(font, value, x, y, 0xE0E0E0);
    }

    @Override protected void updateWidgetNarration(NarrationElementOutput output) { output.add(NarratedElementType.TITLE, getMessage()); }
}
