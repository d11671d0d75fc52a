package net.fentetia.elemenix.config;

import java.util.List;

/**
 * Client-side mirror of server-authoritative config values.
 *
 * <p>Holds the two mapping lists (Elemenix mappings, unanalysable) plus the two
 * scalar values (outlet max output, replicator cost). The scalar getters fall
 * back to the local {@link CommonConfig} values when no server value has been
 * set yet.
 */
public final class SyncedServerConfig {

    private static volatile MappingSnapshot mappingSnapshot = null;
    /**
     * -1 marks "not synced". setScalars clamps values to at least 0 and 1, so a stored value never
     * equals this marker.
     */
    private static volatile int outletMaxOutput = -1;
    private static volatile int replicatorEnergixCost = -1;

    private SyncedServerConfig() {}

    /** Stores the server-sent mapping lists. */
    public static void setMappings(List<String> mappings, List<String> unanalysable) {
        // Both lists go into one object, so a reader of snapshot() never sees lists from two
        // different updates.
        mappingSnapshot = new MappingSnapshot(mappings, unanalysable);
    }

    /** Stores the server-sent scalar values, clamped to their minimums. */
    public static void setScalars(int outletMaxOutput, int replicatorEnergixCost) {
		SyncedServerConfig.outletMaxOutput = Math.max(0, outletMaxOutput);
		SyncedServerConfig.replicatorEnergixCost = Math.max(1, replicatorEnergixCost);
    }

    /**
     * Clear every synced cache. Afterwards {@link #snapshot()} returns
     * {@code null} and the scalar getters fall back to the local spec until
     * new values are set.
     */
    public static void clear() {
        mappingSnapshot = null;
        outletMaxOutput = -1;
        replicatorEnergixCost = -1;
    }

    /** Returns {@code null} if no mappings have been set. */
    public static MappingSnapshot snapshot() {
        return mappingSnapshot;
    }

    /** Returns {@link CommonConfig#OUTLET_MAX_OUTPUT_PER_TYPE} as a fallback when not synced. */
    public static int outletMaxOutput() {
        // Uses >= 0 rather than > 0, so a synced output of 0 is kept instead of falling back.
        return outletMaxOutput >= 0 ? outletMaxOutput : CommonConfig.OUTLET_MAX_OUTPUT_PER_TYPE.get();
    }

    /** Returns {@link CommonConfig#REPLICATOR_REPLICATION_ENERGIX_COST} as fallback. */
    public static int replicatorEnergixCost() {
        return replicatorEnergixCost > 0 ? replicatorEnergixCost : CommonConfig.REPLICATOR_REPLICATION_ENERGIX_COST.get();
    }

    /** Immutable view of the two server-sent mapping lists. */
    public record MappingSnapshot(List<String> mappings, List<String> unanalysable) {
        public MappingSnapshot {
            // List.copyOf throws NullPointerException on a null list or null element, and later
            // changes to the caller's list do not show here.
            mappings = List.copyOf(mappings);
            unanalysable = List.copyOf(unanalysable);
        }
    }
}
