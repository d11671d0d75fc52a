// Stand-in for Minecraft's Font: measures text as the game's default font does (6 pixels a
// character, a few narrower), and keeps the text drawn into the world, which draws nothing else.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

public class Font {
    public final int lineHeight = 9;
    /** The text drawn into the world since the last frame began. */
    public final List<String> drawnInWorld = new ArrayList<>();

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) width += charWidth(text.charAt(i));
        return width;
    }

    public int width(Component text) { return width(text.getString()); }

    private static int charWidth(char c) {
        if ("il!|.,:;'".indexOf(c) >= 0) return 2;
        if ("It[]".indexOf(c) >= 0) return 4;
        if ("fk<>\"() *".indexOf(c) >= 0) return 5;
        return 6;
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
            if (width > maxWidth) return text.substring(0, i);
        }
        return text;
    }

    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffer, DisplayMode mode, int background, int light) {
        drawnInWorld.add(text);
        return (int) x + width(text);
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffer, DisplayMode mode, int background, int light) {
        return drawInBatch(text.getString(), x, y, color, shadow, pose, buffer, mode, background, light);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
