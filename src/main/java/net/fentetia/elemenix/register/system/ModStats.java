/*
 * Registers five custom statistic ids under "elemenix", each stored as its own ResourceLocation,
 * through a deferred register that register(IEventBus) attaches to the mod bus.
 */
package net.fentetia.elemenix.register.system;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModStats {
    public static final DeferredRegister<ResourceLocation> CUSTOM_STATS =
            DeferredRegister.create(Registries.CUSTOM_STAT, "elemenix");

    public static final Supplier<ResourceLocation> MEMORIZERS_WAXED_ON = register("memorizers_waxed_on");
    public static final Supplier<ResourceLocation> MEMORIZERS_WAXED_OFF = register("memorizers_waxed_off");
    public static final Supplier<ResourceLocation> TANK_INTERACTIONS = register("tank_interactions");
    public static final Supplier<ResourceLocation> MEMORY_BURNER_OPENS = register("memory_burner_opens");
    public static final Supplier<ResourceLocation> MEMORY_REGISTRAR_OPENS = register("memory_registrar_opens");

    /**
     * A custom stat is registered under its own id.
     */
    private static Supplier<ResourceLocation> register(String name)
    {
        // The function receives the full id, e.g. elemenix:tank_interactions, and returns it
        // unchanged, since a custom stat's registry value is a location.
        return CUSTOM_STATS.register(name, id -> id);
    }

    public static void register(IEventBus eventBus)
    {
        // Needs the mod bus; LanguageTest later reads these ids back from the CUSTOM_STAT registry
        // to build stat.elemenix.* keys.
        CUSTOM_STATS.register(eventBus);
    }
}
