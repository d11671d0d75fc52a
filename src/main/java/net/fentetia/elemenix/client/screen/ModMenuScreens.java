package net.fentetia.elemenix.client.screen;

import net.fentetia.elemenix.register.system.ModMenus;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Registers the screen of every menu on the client ({@link Dist#CLIENT}).
 */
@EventBusSubscriber(modid = "elemenix", value = Dist.CLIENT)
public class ModMenuScreens {
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.TANK_MENU.get(), TankScreen::new);
        event.register(ModMenus.OUTLET_MENU.get(), OutletScreen::new);
        event.register(ModMenus.EJECTOR_MENU.get(), EjectorScreen::new);
        event.register(ModMenus.SHUNT_MENU.get(), ShuntScreen::new);
        event.register(ModMenus.ELEMENIC_COMPARATOR_MENU.get(), ElemenicComparatorScreen::new);
        event.register(ModMenus.DECONSTRUCTOR_MENU.get(), DeconstructorScreen::new);
        event.register(ModMenus.TRANSFORMER_MENU.get(), TransformerScreen::new);
    }
}
