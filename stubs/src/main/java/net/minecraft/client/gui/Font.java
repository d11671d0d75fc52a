// Stand-in for Minecraft's Font: measures text as the game's default font does (6 pixels a
// character, a few narrower), and keeps the text drawn into the world, which draws nothing else.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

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

    public int width(FormattedCharSequence text) { return width(text.text()); }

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

    /** Word-wraps the text into lines no wider than the width (a longer word has its own line). */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width(candidate) > maxWidth) {
                    lines.add(new FormattedCharSequence(line.toString()));
                    line = new StringBuilder(word);
                } else line = new StringBuilder(candidate);
            }
            lines.add(new FormattedCharSequence(line.toString()));
        }
        return lines;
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
