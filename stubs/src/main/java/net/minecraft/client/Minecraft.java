// Stand-in for Minecraft's client: the client side in the same process, as in single-player.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;

    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** The client joins the server's world as the given player. */
    public void joinWorld(ServerPlayer serverPlayer) {
        level = new ClientLevel();
        level.setPotionBrewing(serverPlayer.serverLevel().potionBrewing());
        player = new LocalPlayer(level, serverPlayer.getGameProfile());
        serverPlayer.getServer().syncClient();
    }
}
