/*
 * Registers the mod's network payloads once, when the mod event bus fires
 * RegisterPayloadHandlersEvent during loading. Each entry binds a payload's TYPE identifier and
 * STREAM_CODEC to one direction and to that payload's static handle method. The handlers live
 * beside their payload records, so this class only does the wiring. Server-bound entries carry
 * requests and actions from screens, and client-bound entries carry data, sync and notifications
 * back. All entries share one registrar and therefore one version string.
 */
package net.fentetia.elemenix.network;

import net.fentetia.elemenix.network.analyzer.DeconstructionPayload;
import net.fentetia.elemenix.network.analyzer.PotionReconstructionPayload;
import net.fentetia.elemenix.network.analyzer.ReconstructionPayload;
import net.fentetia.elemenix.network.burner.BurnerActionPayload;
import net.fentetia.elemenix.network.burner.BurnerDeletePayload;
import net.fentetia.elemenix.network.burner.BurnerInsertBeforePayload;
import net.fentetia.elemenix.network.burner.BurnerMovePayload;
import net.fentetia.elemenix.network.burner.BurnerSwapPayload;
import net.fentetia.elemenix.network.infuser.InfuserDataUpdatePayload;
import net.fentetia.elemenix.network.infuser.RequestInfuserUpdatePayload;
import net.fentetia.elemenix.network.misc.ComparatorUpdatePayload;
import net.fentetia.elemenix.network.misc.EjectorFilterPayload;
import net.fentetia.elemenix.network.misc.OutletPercentPayload;
import net.fentetia.elemenix.network.misc.RequestElemenixDataPayload;
import net.fentetia.elemenix.network.misc.ShuntFilterPayload;
import net.fentetia.elemenix.network.open.OpenAnalysisTerminalPayload;
import net.fentetia.elemenix.network.open.OpenAnalyzerPayload;
import net.fentetia.elemenix.network.open.OpenMemorizerBoxPayload;
import net.fentetia.elemenix.network.open.OpenMemoryBurnerPayload;
import net.fentetia.elemenix.network.printer.PrinterDisableItemPayload;
import net.fentetia.elemenix.network.printer.PrinterModePayload;
import net.fentetia.elemenix.network.registrar.RegistrationStageToastPayload;
import net.fentetia.elemenix.network.registrar.ResponseRegistrarSyncPayload;
import net.fentetia.elemenix.network.registrar.ToggleRegistrarDeveloperModePayload;
import net.fentetia.elemenix.network.scan.RequestContainerScanPayload;
import net.fentetia.elemenix.network.scan.ResponseContainerScanPayload;
import net.fentetia.elemenix.network.sync.SyncElemenixConfigPayload;
import net.fentetia.elemenix.network.sync.SyncElemenixDataHashPayload;
import net.fentetia.elemenix.network.sync.SyncElemenixDataPayload;
import net.fentetia.elemenix.network.sync.SyncElemenixMappingsPayload;
import net.fentetia.elemenix.network.sync.SyncModStartedPayload;
import net.fentetia.elemenix.network.terminal.TerminalCarriedDeconstructPayload;
import net.fentetia.elemenix.network.terminal.TerminalFlagsPayload;
import net.fentetia.elemenix.network.terminal.TerminalMemorizerSelectPayload;
import net.fentetia.elemenix.network.terminal.TerminalPotionReconstructPayload;
import net.fentetia.elemenix.network.terminal.TerminalReconstructPayload;
import net.fentetia.elemenix.network.transformer.TransformerSwitchPagePayload;
import net.fentetia.elemenix.network.transformer.TransformerTogglePayload;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Subscribed on the mod bus because RegisterPayloadHandlersEvent is a mod-bus event. On the game
 * bus this method would never run, and none of these payloads would be known to the network layer.
 */
@EventBusSubscriber(modid = "elemenix", bus = EventBusSubscriber.Bus.MOD)
public class NetworkPayloadHandler {

    /**
     * Must stay static because the annotation registers the class, not an instance. It runs during
     * mod loading, before any connection exists, so the payload set is fixed for the whole
     * session.
     */
    @SubscribeEvent
    public static void registerPayloadHandlers(RegisterPayloadHandlersEvent event){
        // Every payload below shares version "1.1", and NeoForge compares it with the other side
        // while setting up a connection. Change it whenever a codec's wire format or the set of
        // payloads changes, so that mismatched peers are refused instead of misreading data.
        final PayloadRegistrar registrar = event.registrar("1.1");

        // Analyzer
        registrar.playToServer(
                DeconstructionPayload.TYPE,
                DeconstructionPayload.STREAM_CODEC,
                (payload, context) -> DeconstructionPayload.handle(payload, context)
        );

        // A playToServer entry is a payload that only the client may send. The server decodes it
        // with the STREAM_CODEC and passes it, with the context that identifies the sending
        // player, to the payload's static handle.
        registrar.playToServer(
                ReconstructionPayload.TYPE,
                ReconstructionPayload.STREAM_CODEC,
                (payload, context) -> ReconstructionPayload.handle(payload, context)
        );

        // Potion reconstruction has its own TYPE and codec, separate from plain reconstruction.
        // Two payloads must never share a TYPE, because registering the same id twice is rejected
        // at startup.
        registrar.playToServer(
                PotionReconstructionPayload.TYPE,
                PotionReconstructionPayload.STREAM_CODEC,
                (payload, context) -> PotionReconstructionPayload.handle(payload, context)
        );


        // Open
        registrar.playToServer(
                OpenMemorizerBoxPayload.TYPE,
                OpenMemorizerBoxPayload.STREAM_CODEC,
                (payload, context) -> OpenMemorizerBoxPayload.handle(payload, context)
        );
        // Each lambda only forwards to the static handle, so a method reference such as
        // OpenAnalyzerPayload::handle would register the same handler.
        registrar.playToServer(
                OpenAnalyzerPayload.TYPE,
                OpenAnalyzerPayload.STREAM_CODEC,
                (payload, context) -> OpenAnalyzerPayload.handle(payload, context)
        );
        registrar.playToServer(
                OpenAnalysisTerminalPayload.TYPE,
                OpenAnalysisTerminalPayload.STREAM_CODEC,
                (payload, context) -> OpenAnalysisTerminalPayload.handle(payload, context)
        );
        // The four open payloads are separate types rather than one payload with a target field,
        // so the server picks which screen to open from the id alone.
        registrar.playToServer(
                OpenMemoryBurnerPayload.TYPE,
                OpenMemoryBurnerPayload.STREAM_CODEC,
                (payload, context) -> OpenMemoryBurnerPayload.handle(payload, context)
        );


        // Registrar developer mode
        registrar.playToServer(
                ToggleRegistrarDeveloperModePayload.TYPE,
                ToggleRegistrarDeveloperModePayload.STREAM_CODEC,
                (payload, context) -> ToggleRegistrarDeveloperModePayload.handle(payload, context)
        );

        // Memory Burner
        registrar.playToServer(
                BurnerMovePayload.TYPE,
                BurnerMovePayload.STREAM_CODEC,
                (payload, context) -> BurnerMovePayload.handle(payload, context)
        );
        // Move, delete, swap, action and insert-before each get their own TYPE. The server
        // therefore picks the burner operation from the packet id, not from a mode field inside
        // one shared payload.
        registrar.playToServer(
                BurnerDeletePayload.TYPE,
                BurnerDeletePayload.STREAM_CODEC,
                (payload, context) -> BurnerDeletePayload.handle(payload, context)
        );
        registrar.playToServer(
                BurnerSwapPayload.TYPE,
                BurnerSwapPayload.STREAM_CODEC,
                (payload, context) -> BurnerSwapPayload.handle(payload, context)
        );
        registrar.playToServer(
                BurnerActionPayload.TYPE,
                BurnerActionPayload.STREAM_CODEC,
                (payload, context) -> BurnerActionPayload.handle(payload, context)
        );
        // Insert-before is a separate type from move even though both reorder entries, so its
        // codec carries only what that single operation needs.
        registrar.playToServer(
                BurnerInsertBeforePayload.TYPE,
                BurnerInsertBeforePayload.STREAM_CODEC,
                (payload, context) -> BurnerInsertBeforePayload.handle(payload, context)
        );

        // Infuser Block
        registrar.playToServer(
                RequestInfuserUpdatePayload.TYPE,
                RequestInfuserUpdatePayload.STREAM_CODEC,
                (payload, context) -> RequestInfuserUpdatePayload.handle(payload, context)
        );
        // playToClient is the reverse direction: only the server may send this payload, and its
        // handler runs on the receiving client. It sits beside the server-bound infuser request
        // registered just above.
        registrar.playToClient(
                InfuserDataUpdatePayload.TYPE,
                InfuserDataUpdatePayload.STREAM_CODEC,
                (payload, context) -> InfuserDataUpdatePayload.handle(payload, context)
        );

        // Mod started
        registrar.playToClient(
                SyncModStartedPayload.TYPE,
                SyncModStartedPayload.STREAM_CODEC,
                (payload, context) -> SyncModStartedPayload.handle(payload, context)
        );

        // Analysis Terminal
        registrar.playToServer(
                TerminalReconstructPayload.TYPE,
                TerminalReconstructPayload.STREAM_CODEC,
                (payload, context) -> TerminalReconstructPayload.handle(payload, context)
        );
        // Terminal reconstruction payloads are distinct from the analyzer's reconstruction
        // payloads above. Each screen has its own TYPE even where the action name matches, so
        // their codecs can change independently.
        registrar.playToServer(
                TerminalPotionReconstructPayload.TYPE,
                TerminalPotionReconstructPayload.STREAM_CODEC,
                (payload, context) -> TerminalPotionReconstructPayload.handle(payload, context)
        );
        registrar.playToServer(
                TerminalFlagsPayload.TYPE,
                TerminalFlagsPayload.STREAM_CODEC,
                (payload, context) -> TerminalFlagsPayload.handle(payload, context)
        );
        registrar.playToServer(
                TerminalMemorizerSelectPayload.TYPE,
                TerminalMemorizerSelectPayload.STREAM_CODEC,
                (payload, context) -> TerminalMemorizerSelectPayload.handle(payload, context)
        );
        // Carried-deconstruct is a separate type from the other terminal actions, so the server
        // can handle that action without reading a mode field from a shared payload.
        registrar.playToServer(
                TerminalCarriedDeconstructPayload.TYPE,
                TerminalCarriedDeconstructPayload.STREAM_CODEC,
                (payload, context) -> TerminalCarriedDeconstructPayload.handle(payload, context)
        );

        // Transformer GUI
        registrar.playToServer(
                TransformerSwitchPagePayload.TYPE,
                TransformerSwitchPagePayload.STREAM_CODEC,
                (payload, context) -> TransformerSwitchPagePayload.handle(payload, context)
        );
        // Toggle and page switch are separate server-bound types, so each packet carries a single
        // kind of change to the transformer.
        registrar.playToServer(
                TransformerTogglePayload.TYPE,
                TransformerTogglePayload.STREAM_CODEC,
                (payload, context) -> TransformerTogglePayload.handle(payload, context)
        );

        // Outlet, comparator and filter GUIs
        registrar.playToServer(
                OutletPercentPayload.TYPE,
                OutletPercentPayload.STREAM_CODEC,
                (payload, context) -> OutletPercentPayload.handle(payload, context)
        );
        registrar.playToServer(
                ComparatorUpdatePayload.TYPE,
                ComparatorUpdatePayload.STREAM_CODEC,
                (payload, context) -> ComparatorUpdatePayload.handle(payload, context)
        );
        // Ejector and shunt filters use separate payloads even though both are filters. Each has
        // its own TYPE and codec, so one wire format can change without touching the other.
        registrar.playToServer(
                EjectorFilterPayload.TYPE,
                EjectorFilterPayload.STREAM_CODEC,
                (payload, context) -> EjectorFilterPayload.handle(payload, context)
        );
        registrar.playToServer(
                ShuntFilterPayload.TYPE,
                ShuntFilterPayload.STREAM_CODEC,
                (payload, context) -> ShuntFilterPayload.handle(payload, context)
        );

        // Printer
        registrar.playToServer(
                PrinterModePayload.TYPE,
                PrinterModePayload.STREAM_CODEC,
                (payload, context) -> PrinterModePayload.handle(payload, context)
        );
        // Disabling an item and changing the mode are separate printer payloads, so each arrives
        // with its own handler and codec.
        registrar.playToServer(
                PrinterDisableItemPayload.TYPE,
                PrinterDisableItemPayload.STREAM_CODEC,
                (payload, context) -> PrinterDisableItemPayload.handle(payload, context)
        );

        // Container Scan
        registrar.playToServer(
                RequestContainerScanPayload.TYPE,
                RequestContainerScanPayload.STREAM_CODEC,
                (payload, context) -> RequestContainerScanPayload.handle(payload, context)
        );
        // This is the client-bound counterpart that the names pair with the scan request above.
        // Registration is per direction, so the request and the reply need two entries with two
        // TYPEs.
        registrar.playToClient(
                ResponseContainerScanPayload.TYPE,
                ResponseContainerScanPayload.STREAM_CODEC,
                (payload, context) -> ResponseContainerScanPayload.handle(payload, context)
        );

        // Memorizer Box
        registrar.playToServer(
                net.fentetia.elemenix.network.memorizerbox.CollectMemorizersPayload.TYPE,
                net.fentetia.elemenix.network.memorizerbox.CollectMemorizersPayload.STREAM_CODEC,
                (payload, context) -> net.fentetia.elemenix.network.memorizerbox.CollectMemorizersPayload.handle(payload, context)
        );
        // The memorizer box payloads are written with fully qualified names instead of imports; at
        // runtime this is the same as importing them.
        registrar.playToServer(
                net.fentetia.elemenix.network.memorizerbox.ToggleMemorizerSlotLockPayload.TYPE,
                net.fentetia.elemenix.network.memorizerbox.ToggleMemorizerSlotLockPayload.STREAM_CODEC,
                (payload, context) -> net.fentetia.elemenix.network.memorizerbox.ToggleMemorizerSlotLockPayload.handle(payload, context)
        );
        // The lock toggle travels to the server, while this sync entry travels back to the client.
        // Slot lock state therefore crosses in both directions under two different TYPEs.
        registrar.playToClient(
                net.fentetia.elemenix.network.memorizerbox.SyncMemorizerSlotLockPayload.TYPE,
                net.fentetia.elemenix.network.memorizerbox.SyncMemorizerSlotLockPayload.STREAM_CODEC,
                (payload, context) -> net.fentetia.elemenix.network.memorizerbox.SyncMemorizerSlotLockPayload.handle(payload, context)
        );

        // Registrar sync
        registrar.playToClient(
                ResponseRegistrarSyncPayload.TYPE,
                ResponseRegistrarSyncPayload.STREAM_CODEC,
                (payload, context) -> ResponseRegistrarSyncPayload.handle(payload, context)
        );

        // Registration stage toast
        registrar.playToClient(
                RegistrationStageToastPayload.TYPE,
                RegistrationStageToastPayload.STREAM_CODEC,
                (payload, context) -> RegistrationStageToastPayload.handle(payload, context)
        );

        // Elemenix data sync + request
        registrar.playToClient(
                SyncElemenixDataPayload.TYPE,
                SyncElemenixDataPayload.STREAM_CODEC,
                (payload, context) -> SyncElemenixDataPayload.handle(payload, context)
        );
        // The data hash is registered as its own client-bound payload, separate from the full data
        // sync above, so the server can send either one by itself.
        registrar.playToClient(
                SyncElemenixDataHashPayload.TYPE,
                SyncElemenixDataHashPayload.STREAM_CODEC,
                (payload, context) -> SyncElemenixDataHashPayload.handle(payload, context)
        );
        // Unlike the other entries, this handler drops the decoded payload and passes only the
        // context, so the server reads no fields from the request. Its STREAM_CODEC still has to
        // be registered so the packet can be decoded and routed.
        registrar.playToServer(
                RequestElemenixDataPayload.TYPE,
                RequestElemenixDataPayload.STREAM_CODEC,
                (payload, context) -> RequestElemenixDataPayload.handle(context)
        );

        // Config and mappings sync
        registrar.playToClient(
                SyncElemenixConfigPayload.TYPE,
                SyncElemenixConfigPayload.STREAM_CODEC,
                (payload, context) -> SyncElemenixConfigPayload.handle(payload, context)
        );
        // New payloads must be added inside this method, in the direction their sender requires,
        // so that they are registered while the event is firing.
        registrar.playToClient(
                SyncElemenixMappingsPayload.TYPE,
                SyncElemenixMappingsPayload.STREAM_CODEC,
                (payload, context) -> SyncElemenixMappingsPayload.handle(payload, context)
        );
    }
}
