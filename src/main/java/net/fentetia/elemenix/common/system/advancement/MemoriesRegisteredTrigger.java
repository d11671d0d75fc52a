/*
 * Defines an advancement criterion that is met once a player's registered count reaches a
 * threshold. Instance holds an optional player predicate and the required count, and it is decoded
 * with the count defaulting to 64. trigger(player, registered) tests each listening instance
 * against the given number. The trigger type is registered as memories_registered through a
 * deferred register, and registered(count) builds a criterion that has no player condition.
 */
package net.fentetia.elemenix.common.system.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

public class MemoriesRegisteredTrigger extends SimpleCriterionTrigger<MemoriesRegisteredTrigger.Instance> {

    public static class Instance implements SimpleCriterionTrigger.SimpleInstance {
        private final Optional<ContextAwarePredicate> playerPredicate;
        private final int count;

        public Instance(Optional<ContextAwarePredicate> playerPredicate, int count) {
            this.playerPredicate = playerPredicate;
            this.count = count;
        }

        @Override @NotNull
        public Optional<ContextAwarePredicate> player() { return playerPredicate; }

        /**
         * The comparison is inclusive: with count 64, a value of 64 matches and 63 does not.
         */
        public boolean matches(int registered) { return registered >= count; }

        /**
         * A missing "count" field decodes as 64, and a missing "player" field leaves the predicate
         * empty.
         */
        public static final Codec<Instance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(i -> i.playerPredicate),
                Codec.INT.optionalFieldOf("count", 64).forGetter(i -> i.count)
        ).apply(instance, Instance::new));
    }

    @Override @NotNull
    public Codec<Instance> codec() { return Instance.CODEC; }

    public void trigger(ServerPlayer player, int registered) {
        // The superclass runs this test for each instance the player's advancements listen to,
        // checks the player predicate, and awards those that match.
        trigger(player, instance -> instance.matches(registered));
    }

    public static Criterion<Instance> registered(int count) {
        // An empty player predicate means any player qualifies.
        return new Criterion<>(TRIGGER.get(), new Instance(Optional.empty(), count));
    }

    /**
     * TRIGGER_TYPES has to be registered on the mod event bus before TRIGGER can be resolved, and
     * registered() calls TRIGGER.get().
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "elemenix");

    public static final DeferredHolder<CriterionTrigger<?>, MemoriesRegisteredTrigger> TRIGGER =
            TRIGGER_TYPES.register("memories_registered", MemoriesRegisteredTrigger::new);
}
