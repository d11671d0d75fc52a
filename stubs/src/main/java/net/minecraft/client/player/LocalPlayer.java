// Stand-in for Minecraft's LocalPlayer: the player as the client sees it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class LocalPlayer extends Player {
    private int permissionLevel;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The operator level that the server tells the client of its player. */
    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    @Override public boolean hasPermissions(int level) { return permissionLevel >= level; }

    /** Closes the screen and tells the server, as the close-container packet does. */
    @Override public void closeContainer() {
        AbstractContainerMenu closing = containerMenu;
        clientSideCloseContainer();
        var server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = server == null ? null : server.getPlayerList().getPlayer(getUUID());
        if (player != null && player.containerMenu.containerId == closing.containerId) EffectiveSide.runAs(LogicalSide.SERVER, player::doCloseContainer);
    }

    public void clientSideCloseContainer() {
        containerMenu = inventoryMenu;
        Minecraft.getInstance().setScreen(null);
    }
}
