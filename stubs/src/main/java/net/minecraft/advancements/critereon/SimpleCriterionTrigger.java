// Stand-in for Minecraft's SimpleCriterionTrigger: keeps, per player, the instances listened for,
// and grants each whose test passes when the trigger fires.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<UUID, List<Listener<T>>> listeners = new HashMap<>();

    public record Listener<T>(T instance, Runnable onMet) {}

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        List<Listener<T>> forPlayer = listeners.get(player.getUUID());
        if (forPlayer == null) return;
        List<Listener<T>> met = new ArrayList<>();
        for (Listener<T> listener : forPlayer) {
            boolean playerMatches = listener.instance().player().map(p -> p.matches(player)).orElse(true);
            if (playerMatches && test.test(listener.instance())) met.add(listener);
        }
        forPlayer.removeAll(met);
        met.forEach(listener -> listener.onMet().run());
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
