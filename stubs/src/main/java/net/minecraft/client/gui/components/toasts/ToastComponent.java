// Stand-in for Minecraft's ToastComponent: the toasts shown in the corner; the stand-in keeps them.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent {
    public final List<Toast> shown = new ArrayList<>();

    public void addToast(Toast toast) { shown.add(toast); }
}
