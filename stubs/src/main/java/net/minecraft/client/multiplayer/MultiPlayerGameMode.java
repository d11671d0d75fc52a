// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions on the world. Each runs on
// the client's level first, as the game predicts it, then goes to the server as its packet would.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MultiPlayerGameMode {
    private static ServerPlayer server(Player player) { return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(player.getUUID()); }

    private static InteractionResult onServer(java.util.function.Supplier<InteractionResult> action) {
        InteractionResult[] result = {InteractionResult.PASS};
        EffectiveSide.runAs(LogicalSide.SERVER, () -> result[0] = action.get());
        return result[0];
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult client = ServerPlayerGameMode.useItemOn(player, player.level(), player.getItemInHand(hand), hand, hit);
        ServerPlayer serverPlayer = server(player);
        InteractionResult server = onServer(() -> ServerPlayerGameMode.useItemOn(serverPlayer, serverPlayer.level(), serverPlayer.getItemInHand(hand), hand, hit));
        // Falls back to the server's result when the client's consumes nothing; Minecraft returns
        // only the client's prediction.
        return client.consumesAction() ? client : server;
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        InteractionResult client = player.getItemInHand(hand).use(player.level(), player, hand).getResult();
        ServerPlayer serverPlayer = server(player);
        InteractionResult server = onServer(() -> serverPlayer.getItemInHand(hand).use(serverPlayer.level(), serverPlayer, hand).getResult());
        return client.consumesAction() ? client : server;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerPlayer serverPlayer = server(net.minecraft.client.Minecraft.getInstance().player);
        boolean[] result = {false};
        // Breaks the block on the server only, not predicting the change on the client's level as
        // Minecraft does.
        EffectiveSide.runAs(LogicalSide.SERVER, () -> result[0] = ServerPlayerGameMode.destroyBlock(serverPlayer, pos));
        return result[0];
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        ServerPlayer serverPlayer = server(player);
        if (serverPlayer.containerMenu.containerId != containerId) return;
        // Clicks only the server's menu; Minecraft clicks the client's menu first, then sends the
        // changed slots.
        EffectiveSide.runAs(LogicalSide.SERVER, () -> {
            serverPlayer.containerMenu.clicked(slotId, button, type, serverPlayer);
            serverPlayer.containerMenu.broadcastChanges();
        });
    }
}
