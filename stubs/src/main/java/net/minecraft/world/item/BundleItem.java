// Stand-in for Minecraft's BundleItem: the bundle, whose contents are its BUNDLE_CONTENTS component.
package net.minecraft.world.item;

public class BundleItem extends Item {
    public BundleItem(Properties properties) {
        super(properties);
    }
}
