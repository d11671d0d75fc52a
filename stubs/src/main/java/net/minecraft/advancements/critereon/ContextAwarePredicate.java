// Stand-in for Minecraft's ContextAwarePredicate: a condition on the player, here on its name.
package net.minecraft.advancements.critereon;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

public record ContextAwarePredicate(Optional<String> name) {
    public boolean matches(ServerPlayer player) {
        return name.map(n -> n.equals(player.getScoreboardName())).orElse(true);
    }
}
