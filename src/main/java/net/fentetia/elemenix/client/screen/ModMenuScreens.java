/*
 * Binds each menu type from ModMenus to the constructor of the screen that opens for it, when the
 * client's menu-screen registration event fires on the mod bus.
 */
package net.fentetia.elemenix.client.screen;

import net.fentetia.elemenix.common.system.menu.AnalyzerMenu;
import net.fentetia.elemenix.register.system.ModMenus;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Registers the screen of every menu on the client ({@link Dist#CLIENT}).
 */
@EventBusSubscriber(modid = "elemenix", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModMenuScreens {
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each menu type is read with get() here, and the deferred menu registrations are already
        // filled by the time this event fires.
        event.register(ModMenus.TANK_MENU.get(), TankScreen::new);
        event.register(ModMenus.OUTLET_MENU.get(), OutletScreen::new);
        event.register(ModMenus.EJECTOR_MENU.get(), EjectorScreen::new);
        event.register(ModMenus.SHUNT_MENU.get(), ShuntScreen::new);
        event.register(ModMenus.ELEMENIC_COMPARATOR_MENU.get(), ElemenicComparatorScreen::new);
        event.register(ModMenus.DECONSTRUCTOR_MENU.get(), DeconstructorScreen::new);
        event.register(ModMenus.TRANSFORMER_MENU.get(), TransformerScreen::new);
        // The generic base screen needs its type argument written out for the constructor
        // reference; the analysis terminal gets its own subclass on the next line.
        event.register(ModMenus.ANALYZER_MENU.get(), AnalyzerScreen<AnalyzerMenu>::new);
        event.register(ModMenus.ANALYSIS_TERMINAL_MENU.get(), AnalysisTerminalScreen::new);
        event.register(ModMenus.MEMORY_BURNER_MENU.get(), MemoryBurnerScreen::new);
        event.register(ModMenus.MEMORIZER_BOX_MENU.get(), MemorizerBoxScreen::new);
        event.register(ModMenus.PRINTER_MENU.get(), PrinterScreen::new);
        event.register(ModMenus.MEMORIZER_REPLICATOR_MENU.get(), ReplicatorScreen::new);
        event.register(ModMenus.REGISTRAR_MENU.get(), RegistrarScreen::new);
    }
}
