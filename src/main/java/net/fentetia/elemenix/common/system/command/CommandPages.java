/*
 * Helpers for paginated chat listings in commands. sendPage counts the pages and slices out the
 * requested 1-based page, then groups that slice by namespace in first-seen order. It then sends a
 * header with the total, one namespace line before each group, one formatted line per entry, a
 * page footer and, when more pages follow, a clickable hint that runs the next page's command.
 * Entries are shown in the order given, since nothing here sorts them. Translation keys come from
 * a Labels record, usually built from one base key.
 */
package net.fentetia.elemenix.common.system.command;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public final class CommandPages {
    private CommandPages() {
    }

    /**
     * Ceiling division: size 25 with pageSize 10 gives (25+9)/10 = 3, and size 0 gives 0. pageSize
     * must be positive, because 0 divides by zero.
     */
    public static int pageCount(int size, int pageSize) {
        return (size + pageSize - 1) / pageSize;
    }

    /**
     * Pages are 1-based: page 3 of 25 entries with pageSize 10 gives start 20 and indices 20 to
     * 24. A page of 0 or less gives a negative start and an empty list. The result is a subList
     * view backed by source, not a copy.
     */
    public static <T> List<T> pageOf(List<T> source, int page, int pageSize) {
        int start = (page - 1) * pageSize;
        if (start < 0 || start >= source.size()) {
            return List.of();
        }
        return source.subList(start, Math.min(start + pageSize, source.size()));
    }

    /**
     * LinkedHashMap keeps namespaces in the order each first appears, so entries from one
     * namespace that are spread through the list are gathered under that first position.
     */
    public static <T> Map<String, List<T>> groupByNamespace(List<T> items, Function<T, String> namespaceResolver) {
        Map<String, List<T>> grouped = new LinkedHashMap<>();
        for (T entry : items) {
            grouped.computeIfAbsent(namespaceResolver.apply(entry), key -> new ArrayList<>()).add(entry);
        }
        return grouped;
    }

    public static <T> int sendPage(CommandSourceStack source,
                                   List<T> entries,
                                   int page,
                                   int pageSize,
                                   Labels labels,
                                   IntFunction<String> nextPageCommand,
                                   Function<T, String> namespaceResolver,
                                   Function<T, Component> entryFormatter) {
        // An empty list reports the empty label and counts as success before any page check, so
        // any page number is accepted in this case.
        if (entries.isEmpty()) {
            source.sendSuccess(() -> Component.translatable(labels.empty()), false);
            return Command.SINGLE_SUCCESS;
        }

        int pages = pageCount(entries.size(), pageSize);
        // Only the upper bound is checked here; a page of 0 or less reaches pageOf, which returns
        // no entries, so only the header and footer are sent.
        if (page > pages) {
            source.sendFailure(Component.translatable(labels.pageOutOfRange(), pages));
            return 0;
        }

        // The header shows the total entry count across all pages, not the size of this page.
        source.sendSuccess(() -> Component.translatable(labels.header(), entries.size()), false);

        List<T> pageEntries = pageOf(entries, page, pageSize);
        Map<String, List<T>> grouped = groupByNamespace(pageEntries, namespaceResolver);

        for (Map.Entry<String, List<T>> group : grouped.entrySet()) {
            // Each group is introduced by its namespace followed by a full-width colon.
            String namespace = group.getKey() + "：";
            source.sendSuccess(() -> Component.literal(namespace), false);
            for (T entry : group.getValue()) {
                Component component = entryFormatter.apply(entry);
                source.sendSuccess(() -> component, false);
            }
        }

        source.sendSuccess(() -> Component.translatable(labels.pageInfo(), page, pages), false);
        // The hint appears only when a later page exists; clicking it runs the command string that
        // nextPageCommand builds for page + 1.
        if (page < pages) {
            String command = nextPageCommand.apply(page + 1);
            Component next = Component.translatable(labels.nextHint())
                    .withStyle(style -> style
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)))
                    .withStyle(ChatFormatting.BLUE)
                    .withStyle(ChatFormatting.ITALIC);
            source.sendSuccess(() -> next, false);
        }

        return Command.SINGLE_SUCCESS;
    }

    /**
     * Holds five translation keys; of derives them by suffixing the base key, so "foo" gives
     * "foo.empty", "foo.header" and so on.
     */
    public record Labels(String empty, String header, String pageOutOfRange, String pageInfo, String nextHint) {
        public static Labels of(String baseKey) {
            return new Labels(
                    baseKey + ".empty",
                    baseKey + ".header",
                    baseKey + ".page_out_of_range",
                    baseKey + ".page_info",
                    baseKey + ".next_page_hint"
            );
        }
    }
}
