// Stand-in for Minecraft's Style: colour, formatting and a click action of a text.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/**
 * Keeps only colour, bold, italic and click event of the game's Style's fields.
 */
public record Style(@Nullable TextColor color, boolean bold, boolean italic, @Nullable ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, false, null);

    public Style withColor(@Nullable TextColor color) { return new Style(color, bold, italic, clickEvent); }

    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    public Style withColor(ChatFormatting format) { return withColor(TextColor.fromLegacyFormat(format)); }

    public Style withBold(@Nullable Boolean value) { return new Style(color, Boolean.TRUE.equals(value), italic, clickEvent); }

    public Style withItalic(@Nullable Boolean value) { return new Style(color, bold, Boolean.TRUE.equals(value), clickEvent); }

    public Style withClickEvent(@Nullable ClickEvent event) { return new Style(color, bold, italic, event); }

    @Nullable public TextColor getColor() { return color; }

    Style applyTo(Style other) {
        // Bold and italic are ORed here, while in the game an explicit false in this style wins
        // over the other's true.
        return new Style(color != null ? color : other.color, bold || other.bold, italic || other.italic, clickEvent != null ? clickEvent : other.clickEvent);
    }

    Style applyFormats(ChatFormatting... formats) {
        Style result = this;
        for (ChatFormatting format : formats) {
            if (format == ChatFormatting.BOLD) result = result.withBold(true);
            else if (format == ChatFormatting.ITALIC) result = result.withItalic(true);
            else if (format == ChatFormatting.RESET) result = EMPTY;
            else if (format.isColor()) result = result.withColor(format);
        }
        return result;
    }
}
