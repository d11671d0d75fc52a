/*
 * Declares the server-side settings on one ModConfigSpec builder, with SPEC built last.
 * BaseResolver reads the mapping and unanalysable lists when it rebuilds its layers, where a
 * client uses the synced snapshot instead if one exists, and on the server it copies the discount
 * and premium into Constituents during initialize. A mapping entry reads "id=" and six numbers in
 * element order, such as minecraft:stone with 24 terrix; BaseResolver skips one without exactly
 * six numbers after the '='. The remaining values bound transport, printing, replication,
 * registration and imitforging.
 */
package net.fentetia.elemenix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server-authoritative settings. The mapping lists and the scalars that screens show are synced
 * to clients (see SyncedServerConfig).
 */
public final class CommonConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // ---- Element model ----

    /**
     * Each entry is "id=organix,terrix,flumix,metallix,energix,arcanix", where id is an item id or
     * a "#" tag id. These win over the data files and the built-in table.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ELEMENIX_MAPPINGS = BUILDER
            .comment("Element values: \"<item or #tag>=organix,terrix,flumix,metallix,energix,arcanix\".")
            .defineListAllowEmpty("elemenixMappings", List.of(), () -> "minecraft:stone=0,24,0,0,0,0", entry -> entry instanceof String);
    /**
     * Item ids or "#" tag ids that are never analysable.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> UNANALYSABLE_LIST = BUILDER
            .comment("Items (or #tags) that are always unanalysable.")
            .defineListAllowEmpty("unanalysableList", List.of(), () -> "minecraft:bedrock", entry -> entry instanceof String);
    /**
     * The lower bound is the smallest positive double, so zero is not allowed. Deconstruction
     * multiplies each element and truncates: 32 terrix at the default 0.8 gives 25.6, kept as 25.
     */
    public static final ModConfigSpec.DoubleValue DC_DISCOUNT = BUILDER
            .comment("Share of an item's elements that deconstruction yields.")
            .defineInRange("deconstructionDiscount", 0.8, Double.MIN_VALUE, 1.0);
    /**
     * Reconstruction multiplies each element the same way with truncation: 32 terrix at the
     * default 1.25 costs 40, and 25 would cost 31; at 0 it costs nothing.
     */
    public static final ModConfigSpec.DoubleValue RC_PREMIUM = BUILDER
            .comment("Multiplier on an item's elements that reconstruction costs.")
            .defineInRange("reconstructionPremium", 1.25, 0.0, Double.MAX_VALUE);

    // ---- Transport ----

    public static final ModConfigSpec.IntValue OUTLET_MAX_OUTPUT_PER_TYPE = BUILDER
            .defineInRange("outletMaxOutputPerType", 1000, 0, Integer.MAX_VALUE);
    /**
     * This interval and those below start at 1, so none can be zero; each is capped at 72000.
     */
    public static final ModConfigSpec.IntValue OUTLET_OUTPUT_INTERVAL = BUILDER
            .defineInRange("outletOutputInterval", 10, 1, 72000);
    public static final ModConfigSpec.IntValue OUTLET_MAX_CHANNEL_LENGTH = BUILDER
            .defineInRange("outletMaxChannelLength", 64, 0, 1024);
    public static final ModConfigSpec.DoubleValue EJECTOR_FRONT_BONUS = BUILDER
            .defineInRange("ejectorFrontBonus", 2.0, 1.0, 64.0);

    // ---- Printers and replicator ----

    public static final ModConfigSpec.DoubleValue PRINTER_LOSS = BUILDER
            .defineInRange("printerLoss", 1.0, 0.0, 64.0);
    public static final ModConfigSpec.IntValue PRINTER_RECONSTRUCTION_INTERVAL = BUILDER
            .defineInRange("printerReconstructionInterval", 20, 1, 72000);
    public static final ModConfigSpec.DoubleValue WITCHCRAFT_PRINTER_LOSS = BUILDER
            .defineInRange("witchcraftPrinterLoss", 1.0, 0.0, 64.0);
    public static final ModConfigSpec.IntValue WITCHCRAFT_PRINTER_RECONSTRUCTION_INTERVAL = BUILDER
            .defineInRange("witchcraftPrinterReconstructionInterval", 20, 1, 72000);
    /**
     * The floor of 1 keeps this cost above zero.
     */
    public static final ModConfigSpec.IntValue REPLICATOR_REPLICATION_ENERGIX_COST = BUILDER
            .defineInRange("replicatorReplicationEnergixCost", 100, 1, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue REPLICATOR_REPLICATION_INTERVAL = BUILDER
            .defineInRange("replicatorReplicationInterval", 20, 1, 72000);
    public static final ModConfigSpec.BooleanValue REPLICATOR_FORBID_READONLY_REPLICATION = BUILDER
            .define("replicatorForbidReadonlyReplication", true);

    // ---- Registrar ----

    public static final ModConfigSpec.IntValue REGISTRAR_REGISTER_INTERVAL = BUILDER
            .defineInRange("registrarRegisterInterval", 5, 1, 72000);
    public static final ModConfigSpec.BooleanValue ALLOW_REGISTRAR_DEVELOPER_MODE = BUILDER
            .define("allowRegistrarDeveloperMode", false);
    public static final ModConfigSpec.BooleanValue BROADCAST_REGISTRATION_STAGE = BUILDER
            .define("broadcastRegistrationStage", true);

    // ---- Imitforging ----

    public static final ModConfigSpec.BooleanValue DISABLE_IMITFORGING = BUILDER
            .define("disableImitforging", false);
    public static final ModConfigSpec.DoubleValue IMITFORGING_ENERGIX_COST_RATIO = BUILDER
            .defineInRange("imitforgingEnergixCostRatio", 0.01, 0.0, 64.0);

    /**
     * Built after every define above; a value declared below it would be missing from the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Holds only static settings and is never instantiated.
     */
    private CommonConfig() {}
}
