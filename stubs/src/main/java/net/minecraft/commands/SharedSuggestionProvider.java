// Stand-in for Minecraft's SharedSuggestionProvider: fills a suggestion builder from candidates.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;


public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        for (String candidate : candidates) {
            if (matchesSubStr(remaining, candidate.toLowerCase(Locale.ROOT))) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

    /** Whether the candidate starts with the input at its start or just after one of its '_' or '.'. */
    static boolean matchesSubStr(String input, String candidate) {
        for (int i = 0; !candidate.startsWith(input, i); i++) {
            int dot = candidate.indexOf('.', i), underscore = candidate.indexOf('_', i);
            if (dot < 0 && underscore < 0) return false;
            i = dot < 0 ? underscore : underscore < 0 ? dot : Math.min(dot, underscore);
        }
        return true;
    }
}
