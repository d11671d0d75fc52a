/*
 * Parses a search string into namespace, tag and constituent-value filters plus free name text,
 * and tests item stacks against them. parse walks ';'-separated tokens, adding each valid filter
 * to its list until the first token that is not one; from that token to the end, semicolons
 * included, the input becomes the name. Callers can test non-tag filters, tag filters (from a
 * stack or a ready list of tag ids) and the name separately, or the first two together through
 * matchesFilters. The constructor copies every list with List.copyOf, so a parsed query does not
 * change afterwards.
 */
package net.fentetia.elemenix.client.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class SearchQuery {

    /**
     * Matches a value filter such as "t>=5" or "M < -2": one of the letters o, t, f, m, e, a, an
     * operator, then an optional minus and digits, with spaces allowed around the operator;
     * CASE_INSENSITIVE also accepts capital letters.
     */
    private static final Pattern VALUE_PATTERN =
            Pattern.compile("^([otfmea])\\s*(<=|>=|<|>|=)\\s*(-?\\d+)$", Pattern.CASE_INSENSITIVE);

    private final List<String> namespaces;
    private final List<String> exactNamespaces;
    private final List<String> tags;
    private final List<String> exactTags;
    private final List<ValueFilter> values;
    private final String name;
    /**
     * Lowercased once with Locale.ROOT so mismatchesName does not redo it for every stack.
     */
    private final String lowerName;

    private SearchQuery(List<String> namespaces, List<String> exactNamespaces, List<String> tags,
                        List<String> exactTags, List<ValueFilter> values, String name) {
        this.namespaces = List.copyOf(namespaces);
        this.exactNamespaces = List.copyOf(exactNamespaces);
        this.tags = List.copyOf(tags);
        this.exactTags = List.copyOf(exactTags);
        this.values = List.copyOf(values);
        this.name = name;
        this.lowerName = name.toLowerCase(Locale.ROOT);
    }

    // Reads ';'-separated filter tokens; the first token that is not a filter starts the name text.
    public static SearchQuery parse(String raw) {
        List<String> namespaces = new ArrayList<>();
        List<String> exactNamespaces = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        List<String> exactTags = new ArrayList<>();
        List<ValueFilter> values = new ArrayList<>();
        // A null input is treated as empty, which gives a query with no filters and no name.
        String query = raw == null ? "" : raw;

        String name = "";
        int cursor = 0;
        while (cursor < query.length()) {
            int semicolon = query.indexOf(';', cursor);
            String segment = semicolon < 0 ? query.substring(cursor) : query.substring(cursor, semicolon);
            String token = segment.trim();
            // Blank segments, such as the middle of "@a;;#b", are skipped; a blank last segment
            // ends parsing.
            if (token.isEmpty()) {
                if (semicolon < 0) {
                    break;
                }
                cursor = semicolon + 1;
                continue;
            }

            boolean structured = true;
            // The "@@" and "##" checks come before the single '@' and '#' ones, because a token
            // starting with "@@" also starts with '@'. A prefix with nothing after it, such as a
            // lone "@@", is not a filter and starts the name.
            if (token.startsWith("@@")) {
                String value = token.substring(2).trim().toLowerCase(Locale.ROOT);
                if (!value.isEmpty()) {
                    exactNamespaces.add(value);
                } else {
                    structured = false;
                }
            } else if (token.startsWith("##")) {
                String value = token.substring(2).trim().toLowerCase(Locale.ROOT);
                if (!value.isEmpty()) {
                    exactTags.add(value);
                } else {
                    structured = false;
                }
            } else if (token.charAt(0) == '@') {
                String value = token.substring(1).trim().toLowerCase(Locale.ROOT);
                if (!value.isEmpty()) {
                    namespaces.add(value);
                } else {
                    structured = false;
                }
            } else if (token.charAt(0) == '#') {
                structured = false;
                // One token can hold several tags: "#ore#iron" adds "ore" and "iron". It counts as
                // a filter if at least one part is non-blank, so a lone "#" becomes name text.
                for (String value : token.substring(1).split("#")) {
                    String tag = value.trim().toLowerCase(Locale.ROOT);
                    if (!tag.isEmpty()) {
                        tags.add(tag);
                        structured = true;
                    }
                }
            } else {
                Matcher matcher = VALUE_PATTERN.matcher(token);
                if (matcher.matches()) {
                    // The pattern guarantees digits, but parseLong still fails past the long
                    // range, as in "t>99999999999999999999"; such a token then becomes name text.
                    try {
                        values.add(new ValueFilter(
                                typeOf(matcher.group(1).charAt(0)),
                                operatorOf(matcher.group(2)),
                                Long.parseLong(matcher.group(3))));
                    } catch (NumberFormatException ignored) {
                        structured = false;
                    }
                } else {
                    structured = false;
                }
            }

            if (!structured) {
                // The name keeps everything from this token to the end, so "@mc;iron; ingot" gives
                // namespace "mc" and name "iron; ingot".
                name = query.substring(cursor).trim();
                break;
            }

            if (semicolon < 0) {
                break;
            }
            cursor = semicolon + 1;
        }

        return new SearchQuery(namespaces, exactNamespaces, tags, exactTags, values, name);
    }

    /**
     * The pattern admits only o, t, f, m, e and a, so the default branch is reached only by 'a'.
     */
    private static Elemenix typeOf(char type) {
        return switch (Character.toLowerCase(type)) {
            case 't' -> Elemenix.TERRIX;
            case 'f' -> Elemenix.FLUMIX;
            case 'm' -> Elemenix.METALLIX;
            case 'o' -> Elemenix.ORGANIX;
            case 'e' -> Elemenix.ENERGIX;
            default -> Elemenix.ARCANIX;
        };
    }

    /**
     * The pattern admits only five operators, so the default branch is reached only by "=".
     */
    private static Operator operatorOf(String operator) {
        return switch (operator) {
            case ">=" -> Operator.GREATER_OR_EQUAL;
            case ">" -> Operator.GREATER;
            case "<=" -> Operator.LESS_OR_EQUAL;
            case "<" -> Operator.LESS;
            default -> Operator.EQUAL;
        };
    }

    public boolean isEmpty() {
        return namespaces.isEmpty() && exactNamespaces.isEmpty() && tags.isEmpty()
                && exactTags.isEmpty() && values.isEmpty() && name.isEmpty();
    }

    public boolean hasName() {
        return !name.isEmpty();
    }

    public String name() {
        return name;
    }

    public boolean noTags() {
        return tags.isEmpty() && exactTags.isEmpty();
    }

    /**
     * The item's registry namespace must equal every exact namespace and contain every partial
     * one, so two different exact namespaces can never both match. Constituents are resolved only
     * when value filters exist, and every filter must pass against the amount of its own type.
     */
    public boolean matchesNonTagFilters(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String mod = id.getNamespace().toLowerCase(Locale.ROOT);
        for (String value : exactNamespaces) {
            if (!mod.equals(value)) return false;
        }
        for (String value : namespaces) {
            if (!mod.contains(value)) return false;
        }

        if (!values.isEmpty()) {
            Constituents constituents = BaseResolver.getConstituents(stack);
            // Items with null or unanalysable constituents fail as soon as any value filter is
            // set, instead of being compared as zero.
            if (constituents == null || constituents.isUnanalysable()) return false;
            for (ValueFilter filter : values) {
                if (!filter.test(constituents.get(filter.type()))) return false;
            }
        }

        return true;
    }

    public boolean matchesTags(ItemStack stack) {
        // With no tag filters any stack passes, even null or empty; with tag filters a null or
        // empty stack fails.
        if (noTags()) return true;
        if (stack == null || stack.isEmpty()) return false;
        // Ids are full lowercased locations such as "minecraft:logs", so an exact tag needs the
        // namespace, while "#logs" matches by substring.
        List<String> stackTags = stack.getTags()
                .map(tag -> tag.location().toString().toLowerCase(Locale.ROOT))
                .toList();
        return matchesTagIds(stackTags);
    }

    /**
     * Each exact tag needs an equal entry and each partial tag needs at least one entry containing
     * it; with no tag filters the result is true. Entries are compared as given, so a list not
     * lowercased like the one matchesTags builds can miss matches.
     */
    public boolean matchesTagIds(List<String> stackTags) {
        for (String value : exactTags) {
            if (!stackTags.contains(value)) return false;
        }
        for (String value : tags) {
            boolean found = false;
            for (String tag : stackTags) {
                if (tag.contains(value)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * The name is not part of this test; it is checked separately through mismatchesName.
     */
    public boolean matchesFilters(ItemStack stack) {
        return matchesNonTagFilters(stack) && matchesTags(stack);
    }

    /**
     * Returns false when no name is set and true for a null or empty stack; otherwise true only
     * when the lowercased hover name lacks the name, so "Iron" matches "Iron Ingot".
     */
    public boolean mismatchesName(ItemStack stack) {
        if (name.isEmpty()) return false;
        if (stack == null || stack.isEmpty()) return true;
        return !stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(lowerName);
    }

    /**
     * test passes the item's amount as actual and the parsed number as expected, so "t<3" passes
     * for an amount of 2 and fails for 3.
     */
    private record ValueFilter(Elemenix type, Operator operator, long value) {
        boolean test(long actual) {
            return operator.test(actual, value);
        }
    }

    /**
     * Each constant supplies its own comparison; operatorOf maps the parsed operator text to one
     * of them.
     */
    private enum Operator {
        LESS {
            @Override
            boolean test(long actual, long expected) {
                return actual < expected;
            }
        },
        LESS_OR_EQUAL {
            @Override
            boolean test(long actual, long expected) {
                return actual <= expected;
            }
        },
        GREATER {
            @Override
            boolean test(long actual, long expected) {
                return actual > expected;
            }
        },
        GREATER_OR_EQUAL {
            @Override
            boolean test(long actual, long expected) {
                return actual >= expected;
            }
        },
        EQUAL {
            @Override
            boolean test(long actual, long expected) {
                return actual == expected;
            }
        };

        abstract boolean test(long actual, long expected);
    }
}
