/*
 * Declares the mod's sound events in a deferred register and attaches it to the mod bus through
 * register(IEventBus). Each constant is a supplier that resolves only after registration, so
 * calling get() before then fails.
 */
package net.fentetia.elemenix.register.system;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "elemenix");


    public static final Supplier<SoundEvent> SCANNING = register("scanning");
    public static final Supplier<SoundEvent> WRENCH = register("wrench");
    public static final Supplier<SoundEvent> WRENCH_RECORD = register("wrench_record");
    public static final Supplier<SoundEvent> REGISTRAR = register("registrar");
    public static final Supplier<SoundEvent> REGISTRAR_FINISH = register("registrar_finish");
    public static final Supplier<SoundEvent> MEMORIZER_PLACED = register("memorizer_placed");
    public static final Supplier<SoundEvent> MEMORIZER_REMOVE = register("memorizer_remove");


    /**
     * The name serves both as the registry key and as the sound's location under elemenix, so
     * scanning becomes elemenix:scanning. Variable range lets hearing distance scale with the
     * volume played.
     */
    private static Supplier<SoundEvent> register(String name)
    {
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.createVariableRangeEvent(
                        ResourceLocation.fromNamespaceAndPath("elemenix", name)));
    }


    /**
     * This overloads the private helper by parameter type, and it must run on the mod bus for the
     * sounds above to exist.
     */
    public static void register(IEventBus eventBus)
    {
        SOUND_EVENTS.register(eventBus);
    }
}
