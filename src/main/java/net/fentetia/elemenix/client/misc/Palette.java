/*
 * ARGB colour constants shared across the client, plus one helper that derives a darker shade from
 * any of them. Every constant packs alpha in the top byte and then red, green and blue, so values
 * such as 0x40 or 0x30 in that byte give translucent overlays and 0xFF gives fully opaque colours.
 * The class holds no state and cannot be instantiated.
 */
package net.fentetia.elemenix.client.misc;

/**
 * Shared ARGB colour constants.
 */
public final class Palette {

    private Palette() {
    }

    /**
     * Scales the RGB channels of an ARGB colour by the given factor, keeping its alpha.
     */
    public static int darken(int color, float factor) {
        // Each channel is masked to 0..255 before scaling, and the int cast truncates; for
        // example, 0xFF808080 with factor 0.5 gives 0x80 * 0.5 = 64, so the result is 0xFF404040.
        int r = (int) (((color >> 16) & 0xFF) * factor);
        int g = (int) (((color >> 8) & 0xFF) * factor);
        int b = (int) ((color & 0xFF) * factor);
        // The original alpha byte is kept untouched, and the scaled channels are shifted back into
        // place; with a factor between 0 and 1, each channel stays within 0..255, so the shifted
        // fields never overlap.
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    public static final int WHITE       = 0xFFFFFFFF;
    public static final int BLACK       = 0xFF000000;
    public static final int GRAY_LIGHT  = 0xFFA6A6A6;
    public static final int GRAY_DARK   = 0xFF555555;
    public static final int YELLOW      = 0xFFFFFF00;
    public static final int GREEN_LIME  = 0xFFB5E45A;
    public static final int GREEN_JADE  = 0xFF26AF4A;
    public static final int AMBER       = 0xFFFFAA00;
    public static final int MINT        = 0xFFA1FBE8;
    public static final int MAGENTA     = 0xFFF64CF6;

    public static final int SUCCESS      = 0xFF55FF55;
    /**
     * An alpha of 0x40 makes this green about a quarter opaque, so it tints whatever lies beneath
     * it rather than covering it.
     */
    public static final int SUCCESS_BASE = 0x4000FF00;
    public static final int FAILURE      = 0xFFFF5555;
    public static final int WARN         = 0xFFFF3333;
    public static final int ANALYSIS     = 0xFFD5FFF6;
    public static final int TRANSFER     = 0xFF4AF3FD;
    public static final int HIGHLIGHT    = 0x50FFFFFF;

    public static final int HIGHLIGHT_SOFT = 0x30FFFFFF;
    public static final int GHOST          = 0x808B8B8B;

    public static final int TEXT_COMMON  = 0xFF404040;
    public static final int TEXT_HOVER   = 0xFF808080;
    public static final int TEXT_BODY    = 0xFFE0E0E0;

    public static final int TEXT_SEARCH = 0xFF707070;

    /**
     * The pale and dark scroll colours differ in both alpha and brightness, so the two variants
     * can be drawn over different backgrounds.
     */
    public static final int SCROLL_BASE_PALE = 0x48000000;
    public static final int SCROLL_BASE_DARK = 0x99000000;
    public static final int SCROLL_BAR_PALE  = 0xFF8A8A8A;
    public static final int SCROLL_BAR_DARK  = 0xB3303030;

    public static final int FRINGE_BRIGHT = 0x11FFFFFF;
    public static final int FRINGE_DARK   = 0x22000000;

    public static final int FRINGE_BRIGHT_BLUE  = 0xFF889494;
    public static final int FRINGE_DARK_BLUE    = 0xFF708081;
    public static final int FRINGE_BRIGHT_BROWN = 0xFF9B7860;
    public static final int FRINGE_DARK_BROWN   = 0xFF8F6546;

    public static final int CHECK_SELECTED        = 0xFF57A64A;
    public static final int CHECK_LOCKED          = 0xFF3C3C3C;
    public static final int CHECK_DISABLED_LOCKED = 0xFF5F5F5F;
}
