/*
 * Answers a client's question about whether the container at a block position holds a parseable
 * item. The handler first checks three things: the player holds a ScanningStorageItem in either
 * hand, stands within 8 blocks of the block's centre, and the block state is not blacklisted. If
 * all pass, it asks ScanHelper about the container. Every request from a server player gets a
 * ResponseContainerScanPayload for the same position, carrying false whenever a check fails.
 */
package net.fentetia.elemenix.network.scan;

import net.fentetia.elemenix.common.content.item.ScanningStorageItem;
import net.fentetia.elemenix.common.system.misc.ScanHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record RequestContainerScanPayload(BlockPos pos) implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<RequestContainerScanPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "request_container_scan"));

    /**
     * Only the block position travels, encoded with BlockPos's own codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestContainerScanPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, RequestContainerScanPayload::pos,
                    RequestContainerScanPayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

    public static void handle(RequestContainerScanPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() ->
        {
            if (context.player() instanceof ServerPlayer player)
            {
                // Stays false unless every check passes and the block entity is a
                // BaseContainerBlockEntity, so a refused request still gets a negative reply
                // instead of none.
                boolean hasParseable = false;

                if (isValidScanRequest(player, payload.pos()))
                {
                    if (player.level().getBlockEntity(payload.pos()) instanceof BaseContainerBlockEntity container) {
                        hasParseable = ScanHelper.hasParseableItem(container);
                    }
                }

                context.reply(new ResponseContainerScanPayload(payload.pos(), hasParseable));
            }
        });
    }

    private static boolean isValidScanRequest(ServerPlayer player, BlockPos pos)
    {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // Either hand is enough; the request is refused only when both hands lack the item.
        if (!(main.getItem() instanceof ScanningStorageItem) && !(off.getItem() instanceof ScanningStorageItem)) return false;

        // Squared distance to the block centre against 64, which is 8 squared: a player 8 blocks
        // away passes, one 8.1 away (65.61) is refused.
        if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 64)
            return false;

        BlockState state = player.level().getBlockState(pos);
        if (ScanHelper.isStorageBlacklisted(state)) return false;

        return true;
    }
}
