package net.fentetia.elemenix.common.system.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * A trigger that fires for a player with no further condition; the triggers for single player
 * actions extend it.
 */
public class PlayerTrigger extends SimpleCriterionTrigger<PlayerTrigger.Instance> {

    /**
     * Leaving out "player" matches any player.
     */
    public record Instance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<Instance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player)
        ).apply(instance, Instance::new));
    }

    @Override @NotNull
    public Codec<Instance> codec() { return Instance.CODEC; }

    public void trigger(ServerPlayer player) {
        trigger(player, instance -> true);
    }
}
