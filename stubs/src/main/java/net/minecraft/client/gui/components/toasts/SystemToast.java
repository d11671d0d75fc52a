// Stand-in for Minecraft's SystemToast: a toast with a title and a message.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public record SystemToast(SystemToastId id, Component title, Component message) implements Toast {
    public static void add(ToastComponent toasts, SystemToastId id, Component title, Component message) {
        toasts.addToast(new SystemToast(id, title, message));
    }

    public enum SystemToastId { PERIODIC_NOTIFICATION }
}
