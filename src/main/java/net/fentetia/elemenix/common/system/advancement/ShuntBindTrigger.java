/*
 * Registers a criterion trigger named "shunt_bind" under "elemenix". It adds nothing to
 * PlayerTrigger, so calling trigger(player) meets that player's matching criteria.
 */
package net.fentetia.elemenix.common.system.advancement;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Six shunts of a player bound into a group.
 */
public class ShuntBindTrigger extends PlayerTrigger {
    /**
     * TRIGGER resolves only after this register has been added to the mod event bus.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "elemenix");

    public static final DeferredHolder<CriterionTrigger<?>, ShuntBindTrigger> TRIGGER =
            TRIGGER_TYPES.register("shunt_bind", ShuntBindTrigger::new);
}
