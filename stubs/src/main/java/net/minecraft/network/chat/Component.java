// Stand-in for Minecraft's Component: chat text, literal or translated through the loaded language.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

/**
 * In this stub getContents returns the text as a String, where the game's Component returns a
 * ComponentContents object.
 */
public interface Component extends Message {
    /** The text of this component alone, without its siblings. */
    String getContents();

    Style getStyle();

    List<Component> getSiblings();

    @Override
    default String getString() {
        StringBuilder builder = new StringBuilder(getContents());
        for (Component sibling : getSiblings()) builder.append(sibling.getString());
        return builder.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = plainCopy().setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    MutableComponent plainCopy();

    static MutableComponent literal(String text) { return new MutableComponent(new MutableComponent.Literal(text)); }

    static MutableComponent translatable(String key) { return translatable(key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(new MutableComponent.Translatable(key, null, args)); }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new MutableComponent.Translatable(key, fallback, args));
    }

    static MutableComponent empty() { return literal(""); }
}
