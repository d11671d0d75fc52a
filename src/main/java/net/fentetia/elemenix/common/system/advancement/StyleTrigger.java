/*
 * Registers a criterion trigger named "style" under "elemenix". It inherits PlayerTrigger's
 * condition-free firing, so calling trigger(player) meets that player's matching criteria.
 */
package net.fentetia.elemenix.common.system.advancement;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A memorizer was crafted with a style other than the default.
 */
public class StyleTrigger extends PlayerTrigger {
    /**
     * This register must be added to the mod event bus before TRIGGER resolves.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "elemenix");

    public static final DeferredHolder<CriterionTrigger<?>, StyleTrigger> TRIGGER =
            TRIGGER_TYPES.register("style", StyleTrigger::new);
}
