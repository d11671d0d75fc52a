// Stand-in for Minecraft's RenderType: how geometry is drawn (only named here).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType(), TRANSLUCENT = new RenderType(), SOLID = new RenderType();

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType solid() { return SOLID; }

    public static RenderType entityTranslucent(ResourceLocation texture) { return TRANSLUCENT; }
}
