// Stand-in for Minecraft's Bootstrap: registers the vanilla entries the stand-in declares.
package net.minecraft.server;

public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        net.minecraft.core.component.DataComponents.DAMAGE.codec();
        net.minecraft.world.item.Items.AIR.asItem();
    }
}
