/*
 * Registers a criterion trigger named "valve" under "elemenix". It has no conditions of its own
 * beyond PlayerTrigger's optional player predicate.
 */
package net.fentetia.elemenix.common.system.advancement;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A player closed an outlet (set its output to 0 %).
 */
public class ValveTrigger extends PlayerTrigger {
    /**
     * TRIGGER resolves only once this register is on the mod event bus.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "elemenix");

    public static final DeferredHolder<CriterionTrigger<?>, ValveTrigger> TRIGGER =
            TRIGGER_TYPES.register("valve", ValveTrigger::new);
}
