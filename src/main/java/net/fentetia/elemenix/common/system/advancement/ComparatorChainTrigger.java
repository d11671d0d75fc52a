package net.fentetia.elemenix.common.system.advancement;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A player's comparator lit up at the end of a chain of five or more, each with its own target and rule.
 */
public class ComparatorChainTrigger extends PlayerTrigger {
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "elemenix");

    public static final DeferredHolder<CriterionTrigger<?>, ComparatorChainTrigger> TRIGGER =
            TRIGGER_TYPES.register("comparator_chain", ComparatorChainTrigger::new);
}
