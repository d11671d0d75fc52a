// Stand-in for Blaze3D's Window as the client sees it: the GUI-scaled size screens are laid out in
// (a 1920 by 1080 window at GUI scale 4).
package net.minecraft.client;

public class Window {
    public int getGuiScaledWidth() { return 480; }

    public int getGuiScaledHeight() { return 270; }
}
