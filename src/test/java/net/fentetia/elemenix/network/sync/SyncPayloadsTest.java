/*
 * Calls the client handlers of the two sync payloads directly, through a hand-built context, and
 * checks their effect on BaseResolver and on the static DISCOUNT and PREMIUM of Constituents. Both
 * tests change static state shared by every test in the run, so each one restores it in a finally
 * block.
 */
package net.fentetia.elemenix.network.sync;

import static net.fentetia.elemenix.TestGame.item;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.config.SyncedServerConfig;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.junit.jupiter.api.Test;

/**
 * The client's handlers of the synced config, called as the network would call them.
 */
class SyncPayloadsTest {
    /**
     * enqueueWork runs the task at once on the calling thread as the logical client and returns a
     * finished future, so a handler's effect can be checked as soon as handle returns; reply drops
     * the payload.
     */
    private static final IPayloadContext CLIENT = new IPayloadContext() {
        @Override public Player player() { return Minecraft.getInstance().player; }

        @Override public void reply(CustomPacketPayload payload) { }

        @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
            EffectiveSide.runAs(LogicalSide.CLIENT, task);
            return CompletableFuture.completedFuture(null);
        }
    };

    private static Constituents gunpowder() {
        // Passes no level, so the value comes from the mappings alone.
        return BaseResolver.getConstituents(item("minecraft:gunpowder"), null);
    }

    @Test
    void syncedMappingsReplaceTheClientsOwnOnTheClient() {
        TestGame.server();
        // The JSON maps gunpowder to six nines under m and lists sponge under u, which the asserts
        // below check becomes unanalysable.
        SyncElemenixMappingsPayload.handle(new SyncElemenixMappingsPayload(1, 0, 1,
                "{\"m\":[\"minecraft:gunpowder=9,9,9,9,9,9\"],\"u\":[\"minecraft:sponge\"]}"), CLIENT);
        try {
            assertEquals(new Constituents(9, 9, 9, 9, 9, 9), gunpowder());
            assertEquals(true, BaseResolver.getConstituents(item("minecraft:sponge"), null).isUnanalysable());
        } finally {
            // Clearing the synced values and reloading the local config puts the table's gunpowder
            // back, which the assert after the block checks; without it the nines would leak into
            // other tests.
            SyncedServerConfig.clear();
            BaseResolver.loadFromConfig();
        }
        assertEquals(new Constituents(0, 24, 0, 0, 8, 0), gunpowder());
    }

    @Test
    void syncedDiscountAppliesToDeconstruction() {
        // The handler overwrites both static fields, so they are saved to restore afterwards.
        double before = Constituents.DISCOUNT;
        double premium = Constituents.PREMIUM;
        SyncElemenixConfigPayload.handle(new SyncElemenixConfigPayload(0.5, 1.0, 10, 5, 20), CLIENT);
        try {
            // A discount of 0.5 halves gunpowder's (0, 24, 0, 0, 8, 0) to (0, 12, 0, 0, 4, 0).
            assertEquals(new Constituents(0, 12, 0, 0, 4, 0), BaseResolver.getDiscountAppliedConstituents(new ItemStack(item("minecraft:gunpowder"))));
            // A discount of 0 or less is clamped to stay positive.
            SyncElemenixConfigPayload.handle(new SyncElemenixConfigPayload(-1, 1.0, 10, 5, 20), CLIENT);
            // Double.MIN_VALUE is the smallest positive double, not the most negative one.
            assertEquals(Double.MIN_VALUE, Constituents.DISCOUNT);
        } finally {
            Constituents.DISCOUNT = before;
            Constituents.PREMIUM = premium;
            SyncedServerConfig.clear();
        }
    }
}
