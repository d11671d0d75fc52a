/*
 * Provides an operator-only /registrar command that adds, removes or lists entries in a player's
 * registrar collection. The collection is a data attachment holding plain item ids and
 * item-plus-potion entries. The add, remove and list subcommands are each attached twice: once
 * under an explicit player argument and once directly under the root. getTarget therefore reads
 * that argument when present and otherwise falls back to the executing player. Handlers check ids
 * against the built-in registries, build the changed collection and write it back with setData.
 * Only the add paths then run RegistrationStageNotifier.check. Listing flattens both entry kinds,
 * sorts them by id and leaves paging to CommandPages.
 */
package net.fentetia.elemenix.common.system.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.misc.RegistrationStageNotifier;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The annotation lets the event bus discover the static register method, so the command tree is
 * added each time commands are registered.
 */
@EventBusSubscriber
public class RegistrarCommand {
    /**
     * Number of entries per page handed to CommandPages by the list subcommand.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Potion id that addAll pairs with every potion-like item it records.
     */
    private static final ResourceLocation WATER_POTION_ID = ResourceLocation.parse("minecraft:water");
    private static final String ARG_TARGET = "target";
    private static final String ARG_ITEM = "item";
    private static final String ARG_POTION = "potion";
    private static final String ARG_PAGE = "page";

    /**
     * One listed line. id is either an item id such as "minecraft:stick" or an item id and potion
     * id joined by a space. Sorting and namespace grouping in the list both read id, not the
     * display name.
     */
    private record Entry(String name, String id) {}

    /**
     * Every registered item id as a string, rebuilt on each suggestion request;
     * SharedSuggestionProvider.suggest narrows it to what the player has typed so far.
     */
    private static final SuggestionProvider<CommandSourceStack> ITEM_ID_SUGGESTIONS = (context, builder) -> {
        var ids = BuiltInRegistries.ITEM.keySet().stream()
                .map(ResourceLocation::toString)
                .collect(Collectors.toList());
        return SharedSuggestionProvider.suggest(ids, builder);
    };

    private static final SuggestionProvider<CommandSourceStack> POTION_ID_SUGGESTIONS = (context, builder) -> {
        var ids = BuiltInRegistries.POTION.keySet().stream()
                .map(ResourceLocation::toString)
                .collect(Collectors.toList());
        return SharedSuggestionProvider.suggest(ids, builder);
    };

    /**
     * The permission check on the root covers both shapes, "/registrar <player> add ..." and
     * "/registrar add ...". Without the player argument, getTarget falls back to the executor when
     * a handler runs.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.literal("registrar")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument(ARG_TARGET, EntityArgument.player())
                        .then(addCommand())
                        .then(removeCommand())
                        .then(listCommand()))
                .then(addCommand())
                .then(removeCommand())
                .then(listCommand()));
    }

    /**
     * "add all" runs addAll, "add <item>" records a plain item, and "add <item> <potion>" records
     * a potion entry. A fresh builder is returned on every call so the same subtree can hang under
     * two parents.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> addCommand() {
        return Commands.literal("add")
                .then(Commands.literal("all")
                        .executes(ctx -> addAll(ctx, getTarget(ctx))))
                .then(Commands.argument(ARG_ITEM, ResourceLocationArgument.id())
                        .suggests(ITEM_ID_SUGGESTIONS)
                        .executes(ctx -> addItem(ctx, getTarget(ctx), ResourceLocationArgument.getId(ctx, ARG_ITEM), null))
                        .then(Commands.argument(ARG_POTION, ResourceLocationArgument.id())
                                .suggests(POTION_ID_SUGGESTIONS)
                                .executes(ctx -> addItem(ctx, getTarget(ctx), ResourceLocationArgument.getId(ctx, ARG_ITEM), ResourceLocationArgument.getId(ctx, ARG_POTION)))));
    }

    /**
     * Mirrors addCommand exactly, routing to removeAll and removeItem instead.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> removeCommand() {
        return Commands.literal("remove")
                .then(Commands.literal("all")
                        .executes(ctx -> removeAll(ctx, getTarget(ctx))))
                .then(Commands.argument(ARG_ITEM, ResourceLocationArgument.id())
                        .suggests(ITEM_ID_SUGGESTIONS)
                        .executes(ctx -> removeItem(ctx, getTarget(ctx), ResourceLocationArgument.getId(ctx, ARG_ITEM), null))
                        .then(Commands.argument(ARG_POTION, ResourceLocationArgument.id())
                                .suggests(POTION_ID_SUGGESTIONS)
                                .executes(ctx -> removeItem(ctx, getTarget(ctx), ResourceLocationArgument.getId(ctx, ARG_ITEM), ResourceLocationArgument.getId(ctx, ARG_POTION)))));
    }

    /**
     * Omitting the page means page 1; IntegerArgumentType.integer(1) rejects 0 or negative pages
     * before any handler runs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> listCommand() {
        return Commands.literal("list")
                .executes(ctx -> listRegistrations(ctx, getTarget(ctx), 1))
                .then(Commands.argument(ARG_PAGE, IntegerArgumentType.integer(1))
                        .executes(ctx -> listRegistrations(ctx, getTarget(ctx), IntegerArgumentType.getInteger(ctx, ARG_PAGE))));
    }

    /**
     * Brigadier throws IllegalArgumentException when the context has no argument by that name,
     * which is how the direct branch reaches the fallback. CommandSourceStack.getPlayer yields
     * null for a non-player source such as the server console.
     */
    @Nullable
    private static ServerPlayer getTarget(CommandContext<CommandSourceStack> ctx) {
        try {
            return EntityArgument.getPlayer(ctx, ARG_TARGET);
        } catch (IllegalArgumentException e) {
            // No target argument given: fall back to the executing player
            return ctx.getSource().getPlayer();
        } catch (CommandSyntaxException e) {
            // A selector that matches no single player also becomes null, so every handler answers
            // with the player_only failure instead of the selector error.
            return null;
        }
    }

    /**
     * Returns 1 on success and 0 on any failure. With potionId null it records the plain item;
     * otherwise it records an item-plus-potion entry.
     */
    private static int addItem(CommandContext<CommandSourceStack> ctx, ServerPlayer target, ResourceLocation itemId, @Nullable ResourceLocation potionId) {
        if (target == null) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.player_only"));
            return 0;
        }
        // The item registry hands back air for an unknown id, so this one check rejects both
        // unknown ids and an explicit minecraft:air.
        Item item = BuiltInRegistries.ITEM.get(itemId);
        if (item == Items.AIR) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.invalid_item", itemId.toString()));
            return 0;
        }
        RegistrarCollection collection = target.getData(ModAttachments.REGISTRAR_COLLECTION);
        // The plain-item path does not consult the POTIONLIKE tag, so any registered item can be
        // stored as a plain id here.
        if (potionId == null) {
            target.setData(ModAttachments.REGISTRAR_COLLECTION, collection.withItem(itemId));
            RegistrationStageNotifier.check(target);
            ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.registrar.add.success", itemId.toString()), false);
            return 1;
        }
        // Tags are tested on a throwaway single stack because the check is made through
        // ItemStack.is.
        if (!new ItemStack(item).is(ModTags.POTIONLIKE)) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.not_potionlike", itemId.toString()));
            return 0;
        }
        // The holder lookup is empty when no potion is registered under potionId, which is treated
        // as an invalid potion.
        var potion = BuiltInRegistries.POTION.getHolder(ResourceKey.create(Registries.POTION, potionId));
        if (potion.isEmpty()) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.invalid_potion", potionId.toString()));
            return 0;
        }
        PotionMemories.Entry entry = new PotionMemories.Entry(itemId, potionId);
        target.setData(ModAttachments.REGISTRAR_COLLECTION, collection.withPotion(entry));
        RegistrationStageNotifier.check(target);
        ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.registrar.add.success", itemId + " " + potionId), false);
        return 1;
    }

    /**
     * Merges every recordable item into the current collection and reports how many entries were
     * gained. For example, 5 items plus 2 potions gives before = 7; if the merge ends with 40
     * items and 4 potions, added is 37.
     */
    private static int addAll(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        if (target == null) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.player_only"));
            return 0;
        }
        RegistrarCollection collection = target.getData(ModAttachments.REGISTRAR_COLLECTION);
        int before = collection.items().size() + collection.potions().size();
        // Starting from copies keeps entries the loop would now skip, and lets the sets drop
        // duplicates.
        Set<ResourceLocation> allItems = new HashSet<>(collection.items());
        Set<PotionMemories.Entry> allPotions = new HashSet<>(collection.potions());
        for (Item item : BuiltInRegistries.ITEM) {
            if (shouldSkip(item)) continue;
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);
            if (new ItemStack(item).is(ModTags.POTIONLIKE)) {
                // Potion-like items are recorded as potion entries with water instead of plain items
                allItems.remove(itemId);
                allPotions.add(new PotionMemories.Entry(itemId, WATER_POTION_ID));
            } else {
                allItems.add(itemId);
            }
        }
        // Removing potion-like ids from the plain items can shrink the total below before, for
        // instance when an item was stored both plainly and with water. The clamp keeps the count
        // from going negative.
        int added = Math.max(0, allItems.size() + allPotions.size() - before);
        target.setData(ModAttachments.REGISTRAR_COLLECTION, new RegistrarCollection(allItems, allPotions));
        RegistrationStageNotifier.check(target);
        ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.registrar.add.all.success", added), false);
        return 1;
    }

    /**
     * The order matters. Air is always skipped, and built-in memory items are never skipped even
     * if they carry either tag or are unanalysable, because that test comes before the rest.
     */
    private static boolean shouldSkip(Item item) {
        if (item == Items.AIR) return true;
        if (MemoryRegistrarBlockEntity.isBuiltInMemoryItem(item)) return false;
        ItemStack stack = new ItemStack(item);
        if (stack.is(ModTags.ANALYZER_UNRECORDABLE)) return true;
        if (stack.is(ModTags.REGISTRAR_HIDDEN)) return true;
        return BaseResolver.isUnanalysable(item);
    }

    /**
     * Validation matches addItem, except that the potion path checks only membership, not the
     * POTIONLIKE tag or the potion registry. No stage check follows a removal.
     */
    private static int removeItem(CommandContext<CommandSourceStack> ctx, ServerPlayer target, ResourceLocation itemId, @Nullable ResourceLocation potionId) {
        if (target == null) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.player_only"));
            return 0;
        }
        Item item = BuiltInRegistries.ITEM.get(itemId);
        if (item == Items.AIR) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.invalid_item", itemId.toString()));
            return 0;
        }
        RegistrarCollection collection = target.getData(ModAttachments.REGISTRAR_COLLECTION);
        if (potionId == null) {
            if (!collection.containsItem(itemId)) {
                ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.remove.missing", itemId.toString()));
                return 0;
            }
            // A new set is built and stored so the collection read from the attachment is not
            // altered directly.
            Set<ResourceLocation> newItems = new HashSet<>(collection.items());
            newItems.remove(itemId);
            target.setData(ModAttachments.REGISTRAR_COLLECTION, new RegistrarCollection(newItems, collection.potions()));
            ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.registrar.remove.success", itemId.toString()), false);
            return 1;
        }
        PotionMemories.Entry entry = new PotionMemories.Entry(itemId, potionId);
        if (!collection.containsPotion(entry)) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.remove.missing", itemId + " " + potionId));
            return 0;
        }
        Set<PotionMemories.Entry> newPotions = new HashSet<>(collection.potions());
        newPotions.remove(entry);
        target.setData(ModAttachments.REGISTRAR_COLLECTION, new RegistrarCollection(collection.items(), newPotions));
        ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.registrar.remove.success", itemId + " " + potionId), false);
        return 1;
    }

    /**
     * Replaces the whole collection with an empty one in a single step, whatever it held.
     */
    private static int removeAll(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        if (target == null) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.player_only"));
            return 0;
        }
        target.setData(ModAttachments.REGISTRAR_COLLECTION, RegistrarCollection.empty());
        ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.registrar.remove.all.success"), false);
        return 1;
    }

    /**
     * Plain items and potion entries share one list and are sorted by id string, so a potion entry
     * sits just after its item's plain id. For example, "minecraft:potion" sorts before
     * "minecraft:potion minecraft:water".
     */
    private static int listRegistrations(CommandContext<CommandSourceStack> ctx, ServerPlayer target, int page) {
        if (target == null) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.registrar.player_only"));
            return 0;
        }
        RegistrarCollection collection = target.getData(ModAttachments.REGISTRAR_COLLECTION);
        List<Entry> entries = new ArrayList<>();
        for (ResourceLocation itemId : collection.items()) {
            entries.add(new Entry(getItemDisplayName(itemId), itemId.toString()));
        }
        for (PotionMemories.Entry potion : collection.potions()) {
            String id = potion.itemId() + " " + potion.potionId();
            entries.add(new Entry(getPotionDisplayName(potion), id));
        }
        // Comparing ids rather than display names keeps the order the same for every client
        // language.
        entries.sort(Comparator.comparing(Entry::id));
        // Each page is grouped by the item id's namespace; the clickable hint runs the command for
        // the next page.
        return CommandPages.sendPage(ctx.getSource(), entries, page, PAGE_SIZE, CommandPages.Labels.of("command.elemenix.registrar.list"),
                nextPage -> "/registrar " + target.getGameProfile().getName() + " list " + nextPage,
                entry -> entry.id().substring(0, entry.id().indexOf(':')),
                entry -> Component.translatable("command.elemenix.registrar.list.entry", entry.name(), entry.id()));
    }

    /**
     * Unknown ids resolve to air and any exception is ignored, so both cases end at the raw id.
     */
    private static String getItemDisplayName(ResourceLocation id) {
        try {
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item != Items.AIR) {
                return item.getDescription().getString();
            }
        } catch (Exception e) { }
        // Fall back to the raw id
        return id.toString();
    }

    /**
     * Builds a stack carrying the potion so its hover name reflects both item and potion. An
     * unknown item or potion, an empty name or an exception all fall back to the joined ids.
     */
    private static String getPotionDisplayName(PotionMemories.Entry entry) {
        try {
            Item item = BuiltInRegistries.ITEM.get(entry.itemId());
            var potion = BuiltInRegistries.POTION.getHolder(ResourceKey.create(Registries.POTION, entry.potionId()));
            if (item != Items.AIR && potion.isPresent()) {
                ItemStack stack = PotionContents.createItemStack(item, potion.get());
                String name = stack.getHoverName().getString();
                if (!name.isEmpty()) return name;
            }
        } catch (Exception e) { }
        // Fall back to the raw item and potion ids
        return entry.itemId() + " " + entry.potionId();
    }

}
