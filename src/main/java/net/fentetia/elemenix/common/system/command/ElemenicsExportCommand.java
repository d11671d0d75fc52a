/*
 * Registers the /elemenicsexport command for sources with permission level 2, with four
 * subcommands that each write a JSON file into an elemenicsexport folder under the game directory.
 * spawneggs and ignored scan the built-in item registry, filtering by id text, tags and
 * BaseResolver checks; writeExport then writes a sorted array of {id, required: false} objects.
 * itemtags and entitytags list every tag in the server's registry, minus keys read from bundled
 * representative files, and writeTagListExport writes them as a plain string array. Both writers
 * report in chat and return the number written, or 0 when the list is empty or the write fails.
 */
package net.fentetia.elemenix.common.system.command;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class ElemenicsExportCommand {
    /**
     * The annotation subscribes this to the game event bus, so the command tree is rebuilt each
     * time commands are registered.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        CommandDispatcher<CommandSourceStack> dispatcher = e.getDispatcher();
        dispatcher.register(
                Commands.literal("elemenicsexport")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("spawneggs")
                                .executes(ElemenicsExportCommand::exportSpawnEggs))
                        .then(Commands.literal("ignored")
                                .executes(ElemenicsExportCommand::exportIgnored))
                        .then(Commands.literal("itemtags")
                                .executes(ElemenicsExportCommand::exportItemTags))
                        .then(Commands.literal("entitytags")
                                .executes(ElemenicsExportCommand::exportEntityTags))
        );
    }

    /**
     * Matches by substring on the full id text, so any id containing "spawn_egg" in its namespace
     * or path counts unless it already carries the SPAWN_EGGS tag.
     */
    private static int exportSpawnEggs(CommandContext<CommandSourceStack> ctx) {
        List<String> spawnEggs = new ArrayList<>();

        for (Item item : BuiltInRegistries.ITEM) {
            var itemId = BuiltInRegistries.ITEM.getKey(item);

            if (itemId.toString().contains("spawn_egg") &&
                    !BuiltInRegistries.ITEM.wrapAsHolder(item).is(ModTags.SPAWN_EGGS)){
                spawnEggs.add(itemId.toString());
            }
        }

        return writeExport(ctx, spawnEggs, "spawneggs.json");
    }

    /**
     * The filters run in order: air and strictly unanalysable items (by tag or resolver) are
     * skipped first, then spawn eggs and COMMAND_IGNORED items. Only the items left that
     * BaseResolver.isUnanalysable reports are exported.
     */
    private static int exportIgnored(CommandContext<CommandSourceStack> ctx) {
        List<String> ignored = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            // A one-count stack is built so the tag checks can go through ItemStack.is.
            ItemStack stack = new ItemStack(item);
            if (stack.is(Items.AIR) ||
                    stack.is(ModTags.STRICTLY_UNANALYSABLE) ||
                    BaseResolver.isUnanalysableStrictly(item)){
                continue;
            }
            var itemId = BuiltInRegistries.ITEM.getKey(item);
            if (itemId.toString().contains("spawn_egg") ||
                    stack.is(ModTags.COMMAND_IGNORED)){
                continue;
            }
            if (BaseResolver.isUnanalysable(item)){
                ignored.add(itemId.toString());
            }
        }
        return writeExport(ctx, ignored, "command_ignored.json");
    }

    /**
     * Uses the running server's registry, so tags added by loaded datapacks are included.
     */
    private static int exportItemTags(CommandContext<CommandSourceStack> ctx) {
        Registry<Item> registry = ctx.getSource().getServer().registryAccess().registryOrThrow(Registries.ITEM);
        Set<ResourceLocation> excluded = loadRepresentativeKeys("item.json");

        // getTags yields (tag key, named set) pairs; only the key's location is kept, and the
        // string sort gives a stable output order.
        List<String> itemTags = registry.getTags()
                .map(pair -> pair.getFirst().location())
                .filter(location -> !excluded.contains(location))
                .map(ResourceLocation::toString)
                .sorted()
                .toList();

        return writeTagListExport(ctx, itemTags, "item_tags.json");
    }

    private static int exportEntityTags(CommandContext<CommandSourceStack> ctx) {
        Registry<EntityType<?>> registry = ctx.getSource().getServer().registryAccess().registryOrThrow(Registries.ENTITY_TYPE);
        Set<ResourceLocation> excluded = loadRepresentativeKeys("entity.json");

        List<String> entityTags = registry.getTags()
                .map(pair -> pair.getFirst().location())
                .filter(location -> !excluded.contains(location))
                .map(ResourceLocation::toString)
                .sorted()
                .toList();

        return writeTagListExport(ctx, entityTags, "entity_tags.json");
    }

    /**
     * Reads a JSON object from the classpath and returns its top-level keys, parsed as resource
     * locations. A missing resource or an IOException yields an empty or partial set, so nothing
     * or less gets excluded.
     */
    private static Set<ResourceLocation> loadRepresentativeKeys(String fileName) {
        Set<ResourceLocation> keys = new HashSet<>();
        String resource = "assets/elemenix/representatives/" + fileName;

        try (var input = ElemenicsExportCommand.class.getClassLoader().getResourceAsStream(resource)) {
            if (input == null) {
                return keys;
            }

            try (var reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (var entry : json.entrySet()) {
                    // "replace" is a file flag, not a representative key
                    if (entry.getKey().equals("replace")) {
                        continue;
                    }

                    // tryParse returns null for text that is not a valid resource location, and
                    // such keys are skipped.
                    ResourceLocation key = ResourceLocation.tryParse(entry.getKey());
                    if (key != null) {
                        keys.add(key);
                    }
                }
            }
        } catch (IOException ignored) {
        }

        return keys;
    }

    /**
     * An empty list sends a success-styled message but returns 0. A non-empty list is sorted in
     * place, which changes the caller's list.
     */
    private static int writeExport(CommandContext<CommandSourceStack> ctx, List<String> targets, String fileName) {
        if (targets.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.export.empty"), false);
            return 0;
        }

        targets.sort(Comparator.naturalOrder());

        // The JSON is built by hand: targets ["a", "b"] give two objects, with a comma after the
        // first only, inside square brackets.
        StringBuilder content = new StringBuilder("[\n");
        for (int i = 0; i < targets.size(); i++) {
            content.append("  {\n")
                    .append("    \"id\": \"").append(targets.get(i)).append("\",\n")
                    .append("    \"required\": false\n")
                    .append("  }");
            if (i < targets.size() - 1) {
                content.append(",");
            }
            content.append("\n");
        }
        content.append("]\n");

        // The output path is <game dir>/elemenicsexport/<fileName>; createDirectories does nothing
        // if the folder exists, and writeString replaces any earlier file of that name.
        Path root = FMLPaths.GAMEDIR.get();
        Path exportDir = root.resolve("elemenicsexport");
        Path outputFile = exportDir.resolve(fileName);

        try {
            Files.createDirectories(exportDir);
            Files.writeString(outputFile, content.toString(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.export.failed", exception.getMessage()));
            return 0;
        }

        ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.export.success", targets.size(), outputFile.toString()), false);
        // The command result is the number of ids written, and brigadier passes it on as the
        // command's return value.
        return targets.size();
    }

    /**
     * Works like writeExport but writes bare quoted strings and does not sort, because both
     * callers pass already sorted lists; returns 0 when the list is empty or the write fails,
     * otherwise the count.
     */
    private static int writeTagListExport(CommandContext<CommandSourceStack> ctx, List<String> targets, String fileName) {
        if (targets.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.export.tag_empty"), false);
            return 0;
        }

        StringBuilder content = new StringBuilder("[\n");
        for (int i = 0; i < targets.size(); i++) {
            content.append("  \"").append(targets.get(i)).append("\"");
            if (i < targets.size() - 1) {
                content.append(",");
            }
            content.append("\n");
        }
        content.append("]\n");

        Path root = FMLPaths.GAMEDIR.get();
        Path exportDir = root.resolve("elemenicsexport");
        Path outputFile = exportDir.resolve(fileName);

        try {
            Files.createDirectories(exportDir);
            Files.writeString(outputFile, content.toString(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            ctx.getSource().sendFailure(Component.translatable("command.elemenix.export.failed", exception.getMessage()));
            return 0;
        }

        ctx.getSource().sendSuccess(() -> Component.translatable("command.elemenix.export.tag_success", targets.size(), outputFile.toString()), false);
        return targets.size();
    }
}
