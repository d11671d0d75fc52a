/*
 * Pushes a block-entity refresh to clients through the level's block-update path. Nothing is sent
 * for removed block entities, for client-side levels, or when no player's view area covers the
 * block's chunk.
 */
package net.fentetia.elemenix.common.system.misc;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Sends a block entity update to clients, skipped when no player is close enough to track the chunk.
 */
public final class BlockEntitySync {
    private BlockEntitySync() {}

    public static void syncToClient(BlockEntity blockEntity) {
        // A removed block entity has nothing left to send.
        if (blockEntity.isRemoved()) return;

        Level level = blockEntity.getLevel();
        // Only a ServerLevel can send to clients, so on the client side this call does nothing.
        if (!(level instanceof ServerLevel serverLevel)) return;

        BlockPos pos = blockEntity.getBlockPos();
        if (!hasTrackingPlayer(serverLevel, pos)) return;

        // The same state is passed as both old and new because only the block entity's data
        // changed; UPDATE_CLIENTS limits the update to client notification.
        level.sendBlockUpdated(pos, blockEntity.getBlockState(), blockEntity.getBlockState(), Block.UPDATE_CLIENTS);
    }

    private static boolean hasTrackingPlayer(ServerLevel level, BlockPos pos) {
        // An arithmetic shift by 4 gives the chunk coordinate and rounds negatives down, so x = -1
        // gives chunk -1 and x = 17 gives chunk 1.
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        int serverViewDistance = level.getServer().getPlayerList().getViewDistance();

        for (ServerPlayer player : level.players()) {
            // The player's requested distance is clamped to between 2 and the server's limit, then
            // given one extra chunk of margin. For example, a request of 12 with a server limit of
            // 10 gives 11.
            int viewDistance = Math.min(Math.max(2, player.requestedViewDistance()), serverViewDistance) + 1;
            // Checks a square of chunks around the player, not a circle.
            if (Math.abs(player.chunkPosition().x - chunkX) <= viewDistance
                    && Math.abs(player.chunkPosition().z - chunkZ) <= viewDistance) {
                return true;
            }
        }
        return false;
    }
}
