/*
 * Subscribes static handlers to the mod's events for cache invalidation, data reloads, client
 * sync, brewing and an advancement trigger. Recipe updates clear the resolver caches. Then, once
 * the mod has started and a level exists, they restart the client precompute or re-initialise the
 * server resolver. Tag updates only bump the resolver generation. Datapack sync sends each
 * affected player a data hash and the config, and crafting a Memorizer with a non-zero style fires
 * StyleTrigger for server players.
 */
package net.fentetia.elemenix.common.event;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.client.misc.ClientElemenixPrecompute;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.system.advancement.StyleTrigger;
import net.fentetia.elemenix.core.data.ElemenixDataReloadListener;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.network.sync.SyncElemenixConfigPayload;
import net.fentetia.elemenix.network.sync.SyncElemenixDataHashPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "elemenix")
public class CommonEvents {

    // ---- Core: resolver + cache invalidation ----

    @SubscribeEvent
    public static void onRecipesUpdated(RecipesUpdatedEvent event) {
        // Caches are cleared before the started and level checks, so stale results are dropped
        // even when no rebuild follows.
        BaseResolver.clearCaches();

        if (!Elemenics.started) return;

        Level level = Elemenics.getCurrentLevel();
        if (level == null) return;

        // The side of the current level decides whether the client precompute or the server
        // resolver is rebuilt.
        if (level.isClientSide()) {
            ClientElemenixPrecompute.start();
        } else {
            BaseResolver.initialize();
        }
    }

    // ---- Data Reload ----

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // A new listener instance is added each time the event fires.
        event.addListener(new ElemenixDataReloadListener());
    }

    // ---- Network Sync ----

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {

        // Each relevant player gets the data hash first and then the full config.
        event.getRelevantPlayers().forEach(player -> {
            SyncElemenixDataHashPayload.send(player);
            SyncElemenixConfigPayload.sendAll(player);
        });
    }

    // ---- Tags ----

    /**
     * Bump resolver generation when tags change.
     */
    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        BaseResolver.bumpGeneration();
    }

    // ---- Brewing ----

    @SubscribeEvent
    public static void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
        // Brewing a rabbit foot into a thick potion yields a potion of luck.
        event.getBuilder().addMix(Potions.THICK, Items.RABBIT_FOOT, Potions.LUCK);
    }

    // ---- Style Trigger: Memorizer crafted with non-default style ----

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Only server players can be awarded the trigger, so client-side or other entities return
        // early.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack crafted = event.getCrafting();
        if (!MemorizerBoxItem.isMemorizer(crafted)) return;

        // Style 0 is the default and fires nothing.
        if (MemorizerItem.getOrCreateStyle(crafted).style() == 0) return; // default style, no trigger

        StyleTrigger.TRIGGER.get().trigger(player);
    }
}
