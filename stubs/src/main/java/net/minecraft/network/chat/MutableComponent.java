// Stand-in for Minecraft's MutableComponent: a component with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final Contents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Contents contents) {
        this.contents = contents;
    }

    public sealed interface Contents permits Literal, Translatable {
        String text();
    }

    public record Literal(String value) implements Contents {
        @Override public String text() { return value; }
    }

    public record Translatable(String key, @Nullable String fallback, Object[] args) implements Contents {
        @Override public String text() {
            Language language = Language.getInstance();
            String format = language.has(key) || fallback == null ? language.getOrDefault(key) : fallback;
            // Component arguments are flattened to plain strings here, so their styles are lost,
            // unlike the game, which inserts them as styled components.
            Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
            StringBuilder out = new StringBuilder();
            int next = 0;
            for (int i = 0; i < format.length(); i++) {
                char c = format.charAt(i);
                if (c == '%' && i + 1 < format.length()) {
                    char f = format.charAt(i + 1);
                    if (f == '%') { out.append('%'); i++; continue; }
                    int end = i + 1;
                    int index = -1;
                    while (end < format.length() && Character.isDigit(format.charAt(end))) end++;
                    if (end < format.length() && format.charAt(end) == '$' && end > i + 1) {
                        index = Integer.parseInt(format.substring(i + 1, end)) - 1;
                        end++;
                    }
                    // This stub also fills %d, but the game's translatable text accepts only %s
                    // and %%, and shows a format with any other placeholder unformatted.
                    if (end < format.length() && (format.charAt(end) == 's' || format.charAt(end) == 'd')) {
                        int arg = index >= 0 ? index : next++;
                        if (arg >= shown.length) return format; // as the game does: a missing argument shows the text unformatted
                        out.append(String.valueOf(shown[arg]));
                        i = end;
                        continue;
                    }
                }
                out.append(c);
            }
            return out.toString();
        }
    }

    public Contents contents() { return contents; }

    @Override public String getContents() { return contents.text(); }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override public MutableComponent plainCopy() { return new MutableComponent(contents); }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> modifier) { return setStyle(modifier.apply(style)); }

    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }

    public MutableComponent withColor(int color) { return setStyle(style.withColor(color)); }

    @Override public String toString() { return getString(); }

    @Override public boolean equals(Object o) {
        // The game compares contents, style and siblings, but this stub compares only the
        // flattened string and the style, so literal "ab" equals "a" with sibling "b".
        return o instanceof MutableComponent other && getString().equals(other.getString()) && style.equals(other.style);
    }

    @Override public int hashCode() { return getString().hashCode(); }
}
