/*
 * Registers a criterion trigger named "wax_off" under "elemenix". Firing it goes through
 * PlayerTrigger.trigger(player), which matches every instance whose player predicate passes.
 */
package net.fentetia.elemenix.common.system.advancement;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A player removed a memorizer's wax.
 */
public class WaxOffTrigger extends PlayerTrigger {
    /**
     * This register must be added to the mod event bus for TRIGGER to resolve.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "elemenix");

    public static final DeferredHolder<CriterionTrigger<?>, WaxOffTrigger> TRIGGER =
            TRIGGER_TYPES.register("wax_off", WaxOffTrigger::new);
}
