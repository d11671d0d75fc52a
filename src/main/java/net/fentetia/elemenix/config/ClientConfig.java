/*
 * Declares the client's display options on one ModConfigSpec builder: tooltip switches, whether
 * the registrar screen shows uncollected entries, item rotation speeds for three renderers, and
 * the analytical wrench overlay settings. Each define adds its key in declaration order, and SPEC
 * is built from all of them at the end.
 */
package net.fentetia.elemenix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Display settings of the local client.
 */
public final class ClientConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // ---- Tooltips ----

    public static final ModConfigSpec.BooleanValue SHOW_STORAGE_TOOLTIPS = BUILDER.define("showStorageTooltips", true);
    public static final ModConfigSpec.BooleanValue SHOW_READONLY_TOOLTIPS = BUILDER.define("showReadonlyTooltips", true);
    public static final ModConfigSpec.BooleanValue SHOW_STYLE_TOOLTIPS = BUILDER.define("showStyleTooltips", true);
    public static final ModConfigSpec.BooleanValue SHOW_MEMORY_TOOLTIPS = BUILDER.define("showMemoryTooltips", true);

    // ---- Registrar screen ----

    public static final ModConfigSpec.BooleanValue SHOW_UNCOLLECTED_ICON = BUILDER.define("showUncollectedIcon", false);
    public static final ModConfigSpec.BooleanValue SHOW_UNCOLLECTED_NAME = BUILDER.define("showUncollectedName", false);

    // ---- Renderers, in degrees per tick ----

    public static final ModConfigSpec.BooleanValue SHOW_PRINTER_ITEM_PREVIEW = BUILDER.define("showPrinterItemPreview", true);
    /**
     * Degrees per tick, 0 to 360: 0 stops the item, and the default 4 at twenty ticks a second
     * turns it 80 degrees a second, once round every 90 ticks.
     */
    public static final ModConfigSpec.DoubleValue PRINTER_ITEM_ROTATION_SPEED = BUILDER.defineInRange("printerItemRotationSpeed", 4.0, 0.0, 360.0);
    public static final ModConfigSpec.DoubleValue REPLICATOR_ITEM_ROTATION_SPEED = BUILDER.defineInRange("replicatorItemRotationSpeed", 6.0, 0.0, 360.0);
    public static final ModConfigSpec.DoubleValue REGISTRAR_ITEM_ROTATION_SPEED = BUILDER.defineInRange("registrarItemRotationSpeed", 4.0, 0.0, 360.0);

    // ---- Analytical wrench overlay ----

    public static final ModConfigSpec.IntValue ANALYTICAL_WRENCH_OUTLINE_COLOR = BUILDER.defineInRange("analyticalWrenchOutlineColor", 0xD5FFF6, 0, 0xFFFFFF);
    public static final ModConfigSpec.IntValue ANALYTICAL_WRENCH_FADE_TICKS = BUILDER.defineInRange("analyticalWrenchFadeTicks", 10, 0, 200);
    public static final ModConfigSpec.DoubleValue ANALYTICAL_WRENCH_TEXT_SCALE = BUILDER.defineInRange("analyticalWrenchTextScale", 1.0, 0.1, 10.0);

    /**
     * Must stay after every define: static fields initialize in textual order, so a value defined
     * below this line would be missing from the built spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private ClientConfig() {}
}
