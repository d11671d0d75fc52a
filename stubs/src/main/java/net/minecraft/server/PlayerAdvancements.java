// Stand-in for Minecraft's PlayerAdvancements: one player's progress (the criteria met, by
// advancement), kept while the server runs. It listens through their triggers for the criteria
// not yet met; when the last one of an advancement is met, the advancement is announced in chat
// and shown to the player as a toast, as its display asks.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.util.thread.EffectiveSide;

public class PlayerAdvancements {
    private ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> progress = new HashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager, ServerPlayer player) {
        this.player = player;
        reload(manager);
    }

    public void setPlayer(ServerPlayer player) { this.player = player; }

    /** Listens anew, for the unmet criteria of the advancements now loaded. */
    public void reload(ServerAdvancementManager manager) {
        BuiltInRegistries.TRIGGER_TYPES.forEach(trigger -> trigger.removePlayerListeners(this));
        for (AdvancementHolder holder : manager.getAllAdvancements()) {
            holder.value().criteria().forEach((name, criterion) -> {
                if (!progress.getOrDefault(holder.id(), Set.of()).contains(name)) listen(holder, name, criterion, true);
            });
        }
    }

    private <T extends CriterionTriggerInstance> void listen(AdvancementHolder holder, String name, Criterion<T> criterion, boolean listen) {
        CriterionTrigger.Listener<T> listener = new CriterionTrigger.Listener<>(criterion.triggerInstance(), holder, name);
        if (listen) criterion.trigger().addPlayerListener(this, listener);
        else criterion.trigger().removePlayerListener(this, listener);
    }

    /** Meets a criterion and stops listening for it; with the last one the advancement is done. */
    public boolean award(AdvancementHolder holder, String name) {
        Set<String> met = progress.computeIfAbsent(holder.id(), id -> new HashSet<>());
        if (!met.add(name)) return false;
        listen(holder, name, holder.value().criteria().get(name), false);
        if (met.containsAll(holder.value().criteria().keySet())) holder.value().display().ifPresent(display -> {
            if (display.announceChat()) player.getServer().getPlayerList().broadcastSystemMessage(display.type().createAnnouncement(holder, player), false);
            Minecraft mc = Minecraft.getInstance();
            if (display.showToast() && mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
                EffectiveSide.runAs(LogicalSide.CLIENT, () -> mc.getToasts().addToast(new AdvancementToast(holder)));
            }
        });
        return true;
    }
}
