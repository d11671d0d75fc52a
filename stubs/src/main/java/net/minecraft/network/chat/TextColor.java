// Stand-in for Minecraft's TextColor: an RGB text colour.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/**
 * Keeps no colour name, unlike the game's TextColor, which names legacy colours.
 */
public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }

    @Nullable public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.getColor() == null ? null : fromRgb(format.getColor());
    }

    public int getValue() { return value; }
}
