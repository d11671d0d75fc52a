// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server in this
// process; sent payloads go through the network stand-in.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class ClientPacketListener {
    public void send(CustomPacketPayload payload) { PacketDistributor.sendToServer(payload); }

    /** The players on the server, as the player list packets tell the client. */
    @Nullable public PlayerInfo getPlayerInfo(UUID id) {
        var server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = server == null ? null : server.getPlayerList().getPlayer(id);
        return player == null ? null : new PlayerInfo(player.getGameProfile());
    }
}
