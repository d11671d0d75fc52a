/*
 * Registers the mod's menu types in the game's menu registry under the "elemenix" namespace,
 * through one deferred register that register(IEventBus) attaches to the mod bus. Most block menus
 * are made with IMenuTypeExtension.create. On the client, that factory gets the buffer the server
 * wrote, reads a block position from it and looks up the client's block entity there through
 * blockEntity. The analyzer, analysis terminal, memory burner and memorizer box menus use plain
 * MenuType factories that take only the window id and the player inventory, so no buffer reaches
 * them. The registrar menu's factory drops the inventory as well.
 */
package net.fentetia.elemenix.register.system;

import net.fentetia.elemenix.common.system.menu.AnalysisTerminalMenu;
import net.fentetia.elemenix.common.system.menu.AnalyzerMenu;
import net.fentetia.elemenix.common.system.menu.DeconstructorMenu;
import net.fentetia.elemenix.common.system.menu.EjectorMenu;
import net.fentetia.elemenix.common.system.menu.ElemenicComparatorMenu;
import net.fentetia.elemenix.common.system.menu.MemorizerBoxMenu;
import net.fentetia.elemenix.common.system.menu.MemoryBurnerMenu;
import net.fentetia.elemenix.common.system.menu.OutletMenu;
import net.fentetia.elemenix.common.system.menu.PrinterMenu;
import net.fentetia.elemenix.common.system.menu.RegistrarMenu;
import net.fentetia.elemenix.common.system.menu.ReplicatorMenu;
import net.fentetia.elemenix.common.system.menu.ShuntMenu;
import net.fentetia.elemenix.common.system.menu.TankMenu;
import net.fentetia.elemenix.common.system.menu.TransformerMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Each block menu's client side is made on the client's copy of the block entity, at the position
 * the server writes when it opens the menu; the instruments' menus find their instrument on the
 * client's player.
 */
public class ModMenus {
    /**
     * Every entry below takes this namespace, so "tank" becomes elemenix:tank; entries are only
     * created when the register fires on the bus.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "elemenix");

    /**
     * The server must write the block position first when it opens this menu, since blockEntity
     * reads one BlockPos from the start of the buffer; any other leading data would be misread as
     * a position.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TankMenu>> TANK_MENU = MENUS.register("tank",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new TankMenu(id, blockEntity(inventory, data))));
    public static final DeferredHolder<MenuType<?>, MenuType<OutletMenu>> OUTLET_MENU = MENUS.register("outlet",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new OutletMenu(id, blockEntity(inventory, data))));
    public static final DeferredHolder<MenuType<?>, MenuType<EjectorMenu>> EJECTOR_MENU = MENUS.register("ejector",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new EjectorMenu(id, blockEntity(inventory, data))));
    public static final DeferredHolder<MenuType<?>, MenuType<ShuntMenu>> SHUNT_MENU = MENUS.register("shunt",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new ShuntMenu(id, blockEntity(inventory, data))));
    public static final DeferredHolder<MenuType<?>, MenuType<ElemenicComparatorMenu>> ELEMENIC_COMPARATOR_MENU = MENUS.register("elemenic_comparator",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new ElemenicComparatorMenu(id, blockEntity(inventory, data))));
    /**
     * Unlike the five menus above, which get only the id and the block entity, the deconstructor
     * and transformer menus also get the player inventory.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DeconstructorMenu>> DECONSTRUCTOR_MENU = MENUS.register("deconstructor",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new DeconstructorMenu(id, inventory, blockEntity(inventory, data))));
    public static final DeferredHolder<MenuType<?>, MenuType<TransformerMenu>> TRANSFORMER_MENU = MENUS.register("transformer",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new TransformerMenu(id, inventory, blockEntity(inventory, data))));

    /**
     * These factories take (id, inventory) and no buffer, so whatever these menus need must come
     * from the client's own player and not from data the server writes at opening.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AnalyzerMenu>> ANALYZER_MENU = MENUS.register("analyzer",
            () -> new MenuType<>(AnalyzerMenu::new, FeatureFlags.DEFAULT_FLAGS));
    public static final DeferredHolder<MenuType<?>, MenuType<AnalysisTerminalMenu>> ANALYSIS_TERMINAL_MENU = MENUS.register("analysis_terminal",
            () -> new MenuType<>(AnalysisTerminalMenu::new, FeatureFlags.DEFAULT_FLAGS));
    public static final DeferredHolder<MenuType<?>, MenuType<MemoryBurnerMenu>> MEMORY_BURNER_MENU = MENUS.register("memory_burner",
            () -> new MenuType<>(MemoryBurnerMenu::new, FeatureFlags.DEFAULT_FLAGS));
    public static final DeferredHolder<MenuType<?>, MenuType<MemorizerBoxMenu>> MEMORIZER_BOX_MENU = MENUS.register("memorizer_box",
            () -> new MenuType<>(MemorizerBoxMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<PrinterMenu>> PRINTER_MENU = MENUS.register("printer",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new PrinterMenu(id, inventory, blockEntity(inventory, data))));
    public static final DeferredHolder<MenuType<?>, MenuType<ReplicatorMenu>> MEMORIZER_REPLICATOR_MENU = MENUS.register("memorizer_replicator",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new ReplicatorMenu(id, inventory, blockEntity(inventory, data))));
    /**
     * The lambda ignores the inventory it receives and builds RegistrarMenu from the window id
     * alone.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RegistrarMenu>> REGISTRAR_MENU = MENUS.register("registrar",
            () -> new MenuType<>((id, inventory) -> new RegistrarMenu(id), FeatureFlags.DEFAULT_FLAGS));

    /**
     * T is inferred from the menu constructor's parameter, so the cast is unchecked. If the
     * position holds no block entity, null is passed on; if it holds another type, the
     * ClassCastException appears at the call site, not here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> T blockEntity(Inventory inventory, RegistryFriendlyByteBuf data) {
        return (T) inventory.player.level().getBlockEntity(data.readBlockPos());
    }

    /**
     * Must run once with the mod bus; until the register fires, the holders above are not bound to
     * registered menu types.
     */
    public static void register(IEventBus eventBus)
    {
        MENUS.register(eventBus);
    }
}
