package net.fentetia.elemenix.client.event;

import net.fentetia.elemenix.client.screen.InstrumentOptionsScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * The key that opens the instruments carried in curio slots: the one instrument directly, or the
 * picker (InstrumentOptionsScreen) when there are several; pressed over a screen, the picker
 * replaces it.
 */
@EventBusSubscriber(modid = "elemenix", value = Dist.CLIENT)
public class InstrumentKeyEvents {
    public static final KeyMapping INSTRUMENT_OPTIONS = new KeyMapping("key.elemenix.instrument_options", 'I', "key.categories.elemenix");

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(INSTRUMENT_OPTIONS);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        while (INSTRUMENT_OPTIONS.consumeClick()) {
            if (Minecraft.getInstance().screen == null) InstrumentOptionsScreen.openForCurrentCarried();
        }
    }

    /** Over a screen the key goes to the screen, not to the key mapping. */
    @SubscribeEvent
    public static void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (INSTRUMENT_OPTIONS.matches(event.getKeyCode(), event.getScanCode()) && InstrumentOptionsScreen.openFromScreen(event.getScreen())) {
            event.setCanceled(true);
        }
    }
}
