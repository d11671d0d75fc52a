// Stand-in for Minecraft's NarrationElementOutput: takes what the narrator would say of a widget.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType type, Component text);

    default void add(NarratedElementType type, String text) { add(type, Component.literal(text)); }
}
