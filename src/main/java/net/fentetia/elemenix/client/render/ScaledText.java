package net.fentetia.elemenix.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Text fitting helpers: uniformly scale text down to fit a width, and fall back
 * to a truncated string with a see-full-text tooltip when even a capped scale
 * isn't enough.
 */
@OnlyIn(Dist.CLIENT)
public final class ScaledText {
    private static final String ELLIPSIS = "...";

    private ScaledText() {
    }

    /** @param scale uniform text scale to render at.
     *  @param truncated whether {@link #text} is clipped; {@link #fullText} holds the original. */
    public record Fit(String text, String fullText, float scale, boolean truncated, boolean bold) {
        public static Fit of(Font font, String text, int maxWidth, float minScale) {
            return of(font, text, maxWidth, minScale, false);
        }

        public static Fit of(Font font, String text, int maxWidth, float minScale, boolean bold) {
            int width = measure(font, text, bold);
            if (width <= maxWidth) return new Fit(text, text, 1f, false, bold);

            // This scale is always below 1; a 200-pixel text in 100 pixels gives 0.5.
            float scale = (float) maxWidth / width;
            // Below minScale the text is truncated to maxWidth / minScale unscaled pixels, so it
            // fits once drawn at minScale. For example, maxWidth 100 at minScale 0.5 allows 200
            // pixels.
            if (scale >= minScale) return new Fit(text, text, scale, false, bold);

            // Too long even at the smallest allowed scale — truncate so still readable.
            String truncated = truncate(font, text, (int) (maxWidth / minScale), bold);
            return new Fit(truncated, text, minScale, true, bold);
        }

        /** Fits text at the given fixed scale, truncating it if it still doesn't fit. */
        public static Fit atScale(Font font, String text, int maxWidth, float scale, boolean bold) {
            int width = measure(font, text, bold);
            if (width * scale <= maxWidth) return new Fit(text, text, scale, false, bold);

            String truncated = truncate(font, text, (int) (maxWidth / scale), bold);
            return new Fit(truncated, text, scale, true, bold);
        }

        public static Fit fixed(String text, float scale) {
            return new Fit(text, text, scale, false, false);
        }
    }

    /** One wrapped line together with the scale it must be rendered at. */
    public record Line(String text, float scale) {
    }

    /** Renders fitted text at (x, y); {@code bold} follows the fit. */
    public static void render(GuiGraphics graphics, Font font, Fit fit, float x, float y, int color,
                              boolean verticallyCentered) {
        // Scaling keeps the top-left corner mostly in place, so optionally shift
        // the text down to look vertically centered.
        float verticalShift = verticallyCentered ? font.lineHeight * (1f - fit.scale()) / 2f : 0f;
        // With lineHeight 9 at scale 0.5, the text shifts down 2.25 pixels and sits centred in a
        // full-size line.
        graphics.pose().pushPose();
        graphics.pose().translate(x, y + verticalShift, 0f);
        graphics.pose().scale(fit.scale(), fit.scale(), 1f);
        drawString(graphics, font, fit.text(), 0, 0, color, fit.bold());
        graphics.pose().popPose();
    }

    public static void renderCentered(GuiGraphics graphics, Font font, Fit fit, int centerX, int y, int color,
                                      boolean verticallyCentered) {
        renderCentered(graphics, font, fit.text(), fit.scale(), centerX, y, color, fit.bold(), verticallyCentered);
    }

    public static void renderCentered(GuiGraphics graphics, Font font, String text, float scale, int centerX, int y,
                                      int color, boolean verticallyCentered) {
        renderCentered(graphics, font, text, scale, centerX, y, color, false, verticallyCentered);
    }

    private static void renderCentered(GuiGraphics graphics, Font font, String text, float scale, int centerX, int y,
                                       int color, boolean bold, boolean verticallyCentered) {
        // The width is cut to an int before halving, so the centre can be off by up to half a
        // pixel.
        int scaledWidth = (int) (measure(font, text, bold) * scale);
        float verticalShift = verticallyCentered ? font.lineHeight * (1f - scale) / 2f : 0f;
        graphics.pose().pushPose();
        graphics.pose().translate(centerX - scaledWidth / 2f, y + verticalShift, 0f);
        graphics.pose().scale(scale, scale, 1f);
        drawString(graphics, font, text, 0, 0, color, bold);
        graphics.pose().popPose();
    }

    /** Shows the full text in a tooltip while hovering a truncated string's footprint. */
    public static void renderTooltip(GuiGraphics graphics, Font font, Fit fit, int x, int y, int mouseX, int mouseY) {
        if (!fit.truncated()) return;

        // The hover area is the scaled footprint measured from (x, y), so x and y must match where
        // the fit was drawn.
        int width = (int) (measure(font, fit.text(), fit.bold()) * fit.scale());
        int height = (int) (font.lineHeight * fit.scale());
        if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
            graphics.renderTooltip(font, Component.literal(fit.fullText()), mouseX, mouseY);
        }
    }

    /**
     * Returns the text as a single fitted line if it fits at {@code minScale} or better;
     * otherwise word-wraps it and gives each line its own scale, capped at 1.
     */
    public static List<Line> wrapToFit(Font font, String text, int maxWidth, float minScale) {
        Fit single = Fit.of(font, text, maxWidth, minScale);
        if (!single.truncated()) {
            return List.of(new Line(single.text(), single.scale()));
        }

        // Lines are wrapped at the width reachable at minScale, then each is shrunk to maxWidth
        // but never enlarged. A single word wider than that keeps its own line and can end up
        // below minScale.
        List<String> lines = wrap(font, text, (int) (maxWidth / minScale));
        List<Line> result = new ArrayList<>(lines.size());
        for (String line : lines) {
            float scale = Math.min(1f, (float) maxWidth / font.width(line));
            result.add(new Line(line, scale));
        }
        return result;
    }

    /** Splits a text onto lines no wider than {@code maxWidth}, breaking at word boundaries. */
    public static List<String> wrap(Font font, String text, int maxWidth) {
        // Text that already fits is returned as is, with its whitespace kept.
        if (font.width(text) <= maxWidth) return List.of(text);

        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();

        for (String word : text.trim().split("\\s+")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            // The first word of a line is always accepted, even if too wide, so every word is
            // placed. Runs of whitespace collapse to single spaces.
            if (line.isEmpty() || font.width(candidate) <= maxWidth) {
                line = new StringBuilder(candidate);
            } else {
                lines.add(line.toString());
                line = new StringBuilder(word);
            }
        }

        if (!line.isEmpty()) {
            lines.add(line.toString());
        }
        return lines;
    }

    private static int measure(Font font, String text, boolean bold) {
        // Bold glyphs are wider, so bold text is measured with the bold style applied.
        return bold
                ? font.width(Component.literal(text).withStyle(ChatFormatting.BOLD))
                : font.width(text);
    }

    private static String truncate(Font font, String text, int maxWidth, boolean bold) {
        if (measure(font, text, bold) <= maxWidth) return text;

        int ellipsisWidth = measure(font, ELLIPSIS, bold);
        int targetWidth = maxWidth - ellipsisWidth;
        // When the ellipsis alone fills the width, only the ellipsis is returned.
        if (targetWidth <= 0) return ELLIPSIS;

        // Binary-search the longest prefix that still fits before the ellipsis.
        int lo = 0;
        // This assumes prefix width grows with length. It finds the longest prefix within
        // targetWidth in about log2(length) measurements.
        int hi = text.length();
        int best = 0;
        while (lo <= hi) {
            int mid = (lo + hi) / 2;
            if (measure(font, text.substring(0, mid), bold) <= targetWidth) {
                best = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }

        // At least one character is kept, even if it overflows, so some text precedes the
        // ellipsis.
        if (best == 0) best = 1;
        return text.substring(0, best).trim() + ELLIPSIS;
    }

    private static void drawString(GuiGraphics graphics, Font font, String text, int x, int y, int color, boolean bold) {
        if (bold) {
            graphics.drawString(font, Component.literal(text).withStyle(ChatFormatting.BOLD), x, y, color, false);
        } else {
            graphics.drawString(font, text, x, y, color, false);
        }
    }
}
