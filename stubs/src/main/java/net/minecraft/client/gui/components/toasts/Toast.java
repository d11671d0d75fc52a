// Stand-in for Minecraft's Toast: a toast, here what it shows (a title and a message).
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public interface Toast {
    Component title();

    Component message();
}
