/*
 * Registers the mod's items in one DeferredRegister.Items: plain items with no class of their own,
 * items backed by their own classes, and one block item per block in ModBlocks. Static
 * initialisers run in source order, so the static block at the end runs after every field above
 * has registered. It reads ModBlocks.BLOCKS, which forces ModBlocks to initialise and fill its
 * entries first. The memory registrar block is skipped there because MEMORY_REGISTRAR already
 * registers its own item under the same path, and a second registration with one name fails.
 */
package net.fentetia.elemenix.register.content;

import net.fentetia.elemenix.common.content.item.AnalysisTerminalItem;
import net.fentetia.elemenix.common.content.item.AnalyticalWrenchItem;
import net.fentetia.elemenix.common.content.item.AnalyzerItem;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.content.item.MemoryBurnerItem;
import net.fentetia.elemenix.common.content.item.MemoryRegistrarItem;
import net.fentetia.elemenix.common.content.item.RemoteStorageItem;
import net.fentetia.elemenix.common.content.item.ScannerItem;
import net.fentetia.elemenix.common.content.item.ScanningStorageItem;
import net.fentetia.elemenix.common.content.item.StorageItem;
import net.fentetia.elemenix.common.content.item.WitchcraftMemorizerItem;
import net.fentetia.elemenix.common.content.item.WrenchItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Every id here is elemenix:<path>; block items take their block's path, so item and block ids
     * match.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("elemenix");

    // ---- Essences: one per Elemenix, and the condensed essenplex ----

    public static final DeferredItem<Item> ORGANIX_ESSENCE = ITEMS.registerSimpleItem("organix_essence");
    public static final DeferredItem<Item> TERRIX_ESSENCE = ITEMS.registerSimpleItem("terrix_essence");
    public static final DeferredItem<Item> FLUMIX_ESSENCE = ITEMS.registerSimpleItem("flumix_essence");
    public static final DeferredItem<Item> METALLIX_ESSENCE = ITEMS.registerSimpleItem("metallix_essence");
    public static final DeferredItem<Item> ENERGIX_ESSENCE = ITEMS.registerSimpleItem("energix_essence");
    public static final DeferredItem<Item> ARCANIX_ESSENCE = ITEMS.registerSimpleItem("arcanix_essence");
    public static final DeferredItem<Item> ORGANIX_ESSENPLEX = ITEMS.registerSimpleItem("organix_essenplex");
    public static final DeferredItem<Item> TERRIX_ESSENPLEX = ITEMS.registerSimpleItem("terrix_essenplex");
    public static final DeferredItem<Item> FLUMIX_ESSENPLEX = ITEMS.registerSimpleItem("flumix_essenplex");
    public static final DeferredItem<Item> METALLIX_ESSENPLEX = ITEMS.registerSimpleItem("metallix_essenplex");
    public static final DeferredItem<Item> ENERGIX_ESSENPLEX = ITEMS.registerSimpleItem("energix_essenplex");
    public static final DeferredItem<Item> ARCANIX_ESSENPLEX = ITEMS.registerSimpleItem("arcanix_essenplex");

    // ---- Materials ----

    public static final DeferredItem<Item> ELEMENIC_EQUILIBRIUM = ITEMS.registerSimpleItem("elemenic_equilibrium");
    public static final DeferredItem<Item> ELEMENIC_EQUILIPLEX = ITEMS.registerSimpleItem("elemenic_equiliplex");
    public static final DeferredItem<Item> ELEMENIC_CHAOS = ITEMS.registerSimpleItem("elemenic_chaos");
    public static final DeferredItem<Item> NULLVOID = ITEMS.registerSimpleItem("nullvoid");
    public static final DeferredItem<Item> WITCHCRAFT_TROVE = ITEMS.registerSimpleItem("witchcraft_trove");
    public static final DeferredItem<Item> FONDANT_CAKE = ITEMS.registerSimpleItem("fondant_cake");

    // ---- Parts ----

    public static final DeferredItem<Item> ANALYZING_CHIP = ITEMS.registerSimpleItem("analyzing_chip");
    public static final DeferredItem<Item> TRANSFORMING_CHIP = ITEMS.registerSimpleItem("transforming_chip");
    public static final DeferredItem<Item> FLOW_STRAIGHTENER = ITEMS.registerSimpleItem("flow_straightener");
    public static final DeferredItem<Item> PISTON_PUMP = ITEMS.registerSimpleItem("piston_pump");
    public static final DeferredItem<Item> THROTTLE_VALVE = ITEMS.registerSimpleItem("throttle_valve");
    public static final DeferredItem<Item> PRINTER_NOZZLE = ITEMS.registerSimpleItem("printer_nozzle");

    // ---- Memory ----

    public static final DeferredItem<MemorizerItem> ELEMENIC_MEMORIZER = ITEMS.registerItem("elemenic_memorizer", MemorizerItem::new);
    public static final DeferredItem<WitchcraftMemorizerItem> WITCHCRAFT_MEMORIZER = ITEMS.registerItem("witchcraft_memorizer", WitchcraftMemorizerItem::new);
    public static final DeferredItem<MemorizerBoxItem> MEMORIZER_BOX = ITEMS.registerItem("memorizer_box", MemorizerBoxItem::new);

    // ---- Tools and storage ----

    public static final DeferredItem<WrenchItem> WRENCH = ITEMS.registerItem("wrench", WrenchItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<AnalyticalWrenchItem> ANALYTICAL_WRENCH = ITEMS.registerItem("analytical_wrench", AnalyticalWrenchItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<StorageItem> ELEMENIC_STORAGE = ITEMS.registerItem("elemenic_storage", StorageItem::new);
    public static final DeferredItem<RemoteStorageItem> REMOTE_ELEMENIC_STORAGE = ITEMS.registerItem("remote_elemenic_storage", RemoteStorageItem::new);
    public static final DeferredItem<ScanningStorageItem> SCANNING_STORAGE = ITEMS.registerItem("scanning_storage", ScanningStorageItem::new);
    public static final DeferredItem<ScannerItem> ELEMENIC_SCANNER = ITEMS.registerItem("elemenic_scanner", ScannerItem::new);

    // ---- Instruments ----

    public static final DeferredItem<AnalyzerItem> ELEMENIC_ANALYZER = ITEMS.registerItem("elemenic_analyzer", AnalyzerItem::new);
    public static final DeferredItem<AnalysisTerminalItem> ANALYSIS_TERMINAL = ITEMS.registerItem("analysis_terminal", AnalysisTerminalItem::new);
    public static final DeferredItem<MemoryBurnerItem> MEMORY_BURNER = ITEMS.registerItem("memory_burner", MemoryBurnerItem::new);
    /**
     * The lambda delays ModBlocks.MEMORY_REGISTRAR.get() until the item is built, after blocks are
     * registered; calling get directly in the field initialiser would run before the block exists.
     */
    public static final DeferredItem<MemoryRegistrarItem> MEMORY_REGISTRAR = ITEMS.registerItem("memory_registrar",
            properties -> new MemoryRegistrarItem(ModBlocks.MEMORY_REGISTRAR.get(), properties));

    // ---- Block items ----

    static {
        // getEntries holds every block holder ModBlocks registered in its static fields, which is
        // the full block list by the time this loop runs.
        for (DeferredHolder<Block, ? extends Block> block : ModBlocks.BLOCKS.getEntries()) {
            // The check compares references to the one holder object in ModBlocks; for example,
            // elemenic_tank passes and gets a block item with id elemenix:elemenic_tank, while
            // memory_registrar is skipped.
            if (block != ModBlocks.MEMORY_REGISTRAR) ITEMS.registerSimpleBlockItem(block);
        }
    }

    /**
     * Binds the register to the mod bus; until the item registry event runs, no item exists and
     * get on any holder fails.
     */
    public static void register(IEventBus eventBus)
    {
        ITEMS.register(eventBus);
    }
}
