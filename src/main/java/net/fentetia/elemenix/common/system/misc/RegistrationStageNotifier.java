/*
 * Tracks each player's registrar total, which is the number of item entries plus potion entries.
 * Each time the total lands on a multiple of 100, it announces it once. The announcement is an
 * optional server-wide chat message and a toast payload sent to that player. The last announced
 * total per player is kept in a static in-memory map; clear() empties it.
 */
package net.fentetia.elemenix.common.system.misc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.network.registrar.RegistrationStageToastPayload;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Milestone notifications for registration count.
 */
public class RegistrationStageNotifier {
    private static final int STAGE_SIZE = 100;
    /**
     * Holds the last announced total for each player UUID. It is shared across calls and is not
     * persisted.
     */
    private static final Map<UUID, Integer> ANNOUNCED_STAGES = new HashMap<>();

    private RegistrationStageNotifier() {}

    /** Drops all tracking state. */
    public static void clear() {
        ANNOUNCED_STAGES.clear();
    }

    /** Announces {@code player}'s registration count once it reaches a new multiple of {@link #STAGE_SIZE}. */
    public static void check(ServerPlayer player) {
        RegistrarCollection collection = player.getData(ModAttachments.REGISTRAR_COLLECTION);
        int total = collection.items().size() + collection.potions().size();
        // A total of 200 passes this check, while 0 or 250 returns early.
        if (total == 0 || total % STAGE_SIZE != 0) return;

        Integer last = ANNOUNCED_STAGES.get(player.getUUID());
        // Only the most recent value is stored. Repeated calls at the same total stay silent, but
        // a total that goes from 200 back down to 100 is announced again.
        if (last != null && last == total) return;

        ANNOUNCED_STAGES.put(player.getUUID(), total);

        // The chat broadcast is controlled by config, and it is skipped if the player has no
        // server.
        if (CommonConfig.BROADCAST_REGISTRATION_STAGE.get()) {
            MinecraftServer server = player.getServer();
            if (server != null) {
                server.getPlayerList().broadcastSystemMessage(
                        Component.translatable("chat.elemenix.registration_stage", player.getDisplayName(), total),
                        false
                );
            }
        }
        // The toast is sent whenever a new stage is announced, whether or not the broadcast
        // happened.
        PacketDistributor.sendToPlayer(player, new RegistrationStageToastPayload(total));
    }
}
