// Stand-in for Minecraft's FormattedCharSequence: a piece of laid-out text (here its plain string).
package net.minecraft.util;

public record FormattedCharSequence(String text) {
    public static final FormattedCharSequence EMPTY = new FormattedCharSequence("");
}
