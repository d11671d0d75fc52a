/*
 * Carries five server config values to a client. send reads them from CommonConfig. The client
 * handler stores the two integer limits in SyncedServerConfig, writes a clamped discount and
 * premium into Constituents' static fields, and then bumps BaseResolver's generation. sendAll
 * sends this payload first and the mappings payload second.
 */
package net.fentetia.elemenix.network.sync;

import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.config.SyncedServerConfig;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SyncElemenixConfigPayload(double discount, double premium, int outletMaxOutput,
                                        int replicatorEnergixCost, int replicatorInterval)
        implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<SyncElemenixConfigPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "sync_elemenix_config"));

    /**
     * Doubles travel as fixed eight-byte values and the integers as VarInts; the codec order must
     * match the record's component order for decoding to line up.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncElemenixConfigPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, SyncElemenixConfigPayload::discount,
                    ByteBufCodecs.DOUBLE, SyncElemenixConfigPayload::premium,
                    ByteBufCodecs.VAR_INT, SyncElemenixConfigPayload::outletMaxOutput,
                    ByteBufCodecs.VAR_INT, SyncElemenixConfigPayload::replicatorEnergixCost,
                    ByteBufCodecs.VAR_INT, SyncElemenixConfigPayload::replicatorInterval,
                    SyncElemenixConfigPayload::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

    /**
     * Reads the config at call time, so calling it again after a config change sends the new
     * values.
     */
    public static void send(ServerPlayer player)
    {
        PacketDistributor.sendToPlayer(player, new SyncElemenixConfigPayload(
                CommonConfig.DC_DISCOUNT.get(),
                CommonConfig.RC_PREMIUM.get(),
                CommonConfig.OUTLET_MAX_OUTPUT_PER_TYPE.get(),
                CommonConfig.REPLICATOR_REPLICATION_ENERGIX_COST.get(),
                CommonConfig.REPLICATOR_REPLICATION_INTERVAL.get()
        ));
    }

    public static void sendAll(ServerPlayer player)
    {
        send(player);
        SyncElemenixMappingsPayload.send(player);
    }

    public static void handle(SyncElemenixConfigPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() ->
        {
            SyncedServerConfig.setScalars(payload.outletMaxOutput(), payload.replicatorEnergixCost());
            // Double.MIN_VALUE is the smallest positive double, so the discount lands in (0, 1]:
            // 1.5 becomes 1.0, while 0 or -0.2 become a tiny positive value instead of zero.
            Constituents.DISCOUNT = Math.max(Double.MIN_VALUE, Math.min(1.0, payload.discount()));
            // Premium is only floored: -0.3 becomes 0 and any non-negative value passes unchanged.
            Constituents.PREMIUM = Math.max(0, payload.premium());
            // Called last, once the scalars and both constants already hold the new values.
            BaseResolver.bumpGeneration();
        });
    }
}
