// Stand-in for Minecraft's SimpleCriterionTrigger: keeps, per player, the instances listened for,
// and meets each whose test passes when the trigger fires.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<PlayerAdvancements, Set<Listener<T>>> players = new HashMap<>();

    @Override public final void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        players.computeIfAbsent(advancements, a -> new HashSet<>()).add(listener);
    }

    @Override public final void removePlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        Set<Listener<T>> listeners = players.get(advancements);
        if (listeners != null) listeners.remove(listener);
    }

    @Override public final void removePlayerListeners(PlayerAdvancements advancements) { players.remove(advancements); }

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.getAdvancements();
        Set<Listener<T>> forPlayer = players.get(advancements);
        if (forPlayer == null) return;
        List<Listener<T>> met = new ArrayList<>();
        for (Listener<T> listener : forPlayer) {
            // This stub tests the player condition with the stub ContextAwarePredicate, which
            // compares only the scoreboard name, whereas Minecraft tests it as a loot predicate
            // against the player's entity context.
            boolean playerMatches = listener.trigger().player().map(p -> p.matches(player)).orElse(true);
            if (playerMatches && test.test(listener.trigger())) met.add(listener);
        }
        met.forEach(listener -> listener.run(advancements));
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
