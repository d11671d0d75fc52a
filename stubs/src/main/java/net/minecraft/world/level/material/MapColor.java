// Stand-in for Minecraft's MapColor: a block's colour on maps (only named here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(), METAL = new MapColor(), STONE = new MapColor(), COLOR_GRAY = new MapColor(),
            COLOR_BLACK = new MapColor(), COLOR_PURPLE = new MapColor(), WOOD = new MapColor(), FIRE = new MapColor();
}
