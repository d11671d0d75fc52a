// Stand-in for NeoForge's PacketDistributor: sends payloads between the server and the client,
// which share this process; NetworkRegistry.send delivers them.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client to the running server, as the server's player of the client. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer client = Minecraft.getInstance().player;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = client == null || server == null ? null : server.getPlayerList().getPlayer(client.getUUID());
        NetworkRegistry.send(payload, false, player);
        for (CustomPacketPayload next : payloads) NetworkRegistry.send(next, false, player);
    }

    /** From the server to the player's client; dropped if that client is not the one in this process. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.send(payload, true, player);
        for (CustomPacketPayload next : payloads) NetworkRegistry.send(next, true, player);
    }
}
