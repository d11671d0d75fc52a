/*
 * Checks the mod's network payloads inside the in-process test game. One test posts a datapack
 * sync and a login, and requires no "[network]" complaint. It also requires the started flag to
 * reach the client. The other test sends instrument payloads while no instrument menu is open and
 * requires that they change nothing. networkErrors captures standard error around an action and
 * keeps only the "[network]" lines, so an empty string means no payload lacked a handler and no
 * handler failed. The started-flag test changes the static Elemenics.started and sets it back to
 * true in a finally block.
 */
package net.fentetia.elemenix.common.instrument;

import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.stream.Collectors;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.system.datacomponent.MemorizerSlotLock;
import net.fentetia.elemenix.common.system.transfer.ReceptacleHelper;
import net.fentetia.elemenix.network.analyzer.DeconstructionPayload;
import net.fentetia.elemenix.network.analyzer.ReconstructionPayload;
import net.fentetia.elemenix.network.burner.BurnerDeletePayload;
import net.fentetia.elemenix.network.memorizerbox.SyncMemorizerSlotLockPayload;
import net.fentetia.elemenix.network.memorizerbox.ToggleMemorizerSlotLockPayload;
import net.fentetia.elemenix.network.sync.SyncModStartedPayload;
import net.fentetia.elemenix.network.terminal.TerminalCarriedDeconstructPayload;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class InstrumentNetworkTest {
    /** The network's complaints (a payload with no handler, a handler that failed) while the action runs. */
    private static String networkErrors(Runnable action) {
        // The previous stream is kept so the finally block can restore it even if the action
        // throws; without this, later output in the run would go into this buffer.
        PrintStream before = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Autoflush is on, so each println lands in the buffer at once and is there when the
        // buffer is read.
        System.setErr(new PrintStream(errors, true));
        try {
            action.run();
        } finally {
            System.setErr(before);
        }
        // With no matching lines, the stream joins to the empty string, which is what the tests
        // compare against.
        return errors.toString().lines().filter(line -> line.startsWith("[network]")).collect(Collectors.joining("\n"));
    }

    @Test
    void aJoiningPlayersClientHearsThatTheModHasStartedAndNoPayloadLacksAHandler() {
        TestGame.server();
        try {
            assertEquals("", networkErrors(() -> {
                // Both events go on the NeoForge bus the way a datapack sync and a login would, so
                // every payload their handlers send is checked for a registered handler.
                NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(TestGame.server().getPlayerList(), player()));
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player()));
            }));
            // Server and client share the flag in one process: the client's copy is cleared to hear it set.
            Elemenics.started = false;
            // The assertion that follows passes only if the client-side handler for this payload
            // sets the flag back to true.
            PacketDistributor.sendToPlayer(player(), new SyncModStartedPayload(true));
            assertTrue(Elemenics.started);
        } finally {
            // Restored whatever the outcome, because the flag is static and later tests in the
            // same process read it.
            Elemenics.started = true;
        }
    }

    @Test
    void instrumentPayloadsWithNoOpenMenuAreDropped() {
        TestGame.freshPlayer();
        // The box is held from hotbar slot 0 and the storage sits in slot 1. The storage gets 1000
        // in each of its six entries, so a lack of stored amounts cannot explain why nothing is
        // made.
        run("give Player elemenix:memorizer_box", "give Player elemenix:elemenic_storage", "> hold 0");
        ReceptacleHelper.setStored(player().getInventory().getItem(1), new long[] {1000, 1000, 1000, 1000, 1000, 1000});
        String errors = networkErrors(() -> {
            // Five client-to-server payloads go in one call; with no instrument menu open, none of
            // them may act.
            PacketDistributor.sendToServer(new DeconstructionPayload(), new ReconstructionPayload(ResourceLocation.parse("elemenix:organix_essence"), true),
                    new TerminalCarriedDeconstructPayload(), new BurnerDeletePayload(0), new ToggleMemorizerSlotLockPayload(true));
            // The server-to-client sync is sent as well, so its client handler is also checked for
            // a complaint.
            PacketDistributor.sendToPlayer(player(), new SyncMemorizerSlotLockPayload(true, MemorizerSlotLock.EMPTY));
        });
        assertEquals("", errors);
        assertTrue(player().containerMenu.getCarried().isEmpty(), "nothing made though affordable");
        // Null shows the toggle payload left no slot-lock component on the held box.
        assertNull(player().getMainHandItem().get(ModDataComponents.MEMORIZER_SLOT_LOCK.get()));
    }
}
