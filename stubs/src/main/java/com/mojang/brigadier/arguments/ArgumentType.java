// Stand-in for Brigadier's ArgumentType: turns the text of one argument into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface ArgumentType<T> {
    /**
     * Reads the argument starting at the reader's cursor and leaves the cursor just after it.
     */
    T parse(StringReader reader) throws CommandSyntaxException;

    /**
     * Used for completion when the argument node has no suggests() provider; offers nothing.
     */
    default <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return Suggestions.empty();
    }
}
