// Stand-in for Brigadier's ParseResults: how far CommandDispatcher.parse got, the context built
// up to there and the errors that stopped it.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final List<CommandSyntaxException> exceptions;

    public ParseResults(CommandContext<S> context, StringReader reader, List<CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    /**
     * Positioned where parsing stopped; input is left over if it can still read.
     */
    public StringReader getReader() {
        return reader;
    }

    /**
     * The errors of the children tried at the stopping point.
     */
    public List<CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
