// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input against it,
// runs the matched command and lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final char ARGUMENT_SEPARATOR = ' ';

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /**
     * Registering a literal that already exists merges the new children into it.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs the command of the last matched node. Fails when input is left over (with the child's
     * own error if exactly one child was tried there) or when that node has no executes().
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().get(0);
            }
            if (context.getNodes().isEmpty()) {
                throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
            }
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        if (context.getCommand() == null) {
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
        }
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        CommandContext<S> start = new CommandContext<>(source, input, Map.of(), null, List.of());
        return parseNodes(root, new StringReader(input), start);
    }

    /**
     * Tries each usable relevant child of node at the reader's cursor and recurses after a single
     * separating space. The first attempt that consumes all input without errors wins; otherwise
     * the attempt that consumed all input, then one without errors, then the first one. With no
     * successful child, parsing stops at node with the children's errors.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContext<S> context) {
        S source = context.getSource();
        List<CommandSyntaxException> errors = new ArrayList<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(originalReader);
            Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>(context.getArguments());
            int start = reader.getCursor();
            try {
                child.parse(reader, arguments);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR) {
                    throw BuiltInExceptions.DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            List<ParsedCommandNode<S>> nodes = new ArrayList<>(context.getNodes());
            nodes.add(new ParsedCommandNode<>(child, start, reader.getCursor()));
            CommandContext<S> childContext = new CommandContext<>(source, reader.getString(), arguments, child.getCommand(), nodes);
            ParseResults<S> result;
            // A separator must be followed by at least one character to start another argument
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, childContext);
            } else {
                result = new ParseResults<>(childContext, reader, List.of());
            }
            if (!result.getReader().canRead() && result.getExceptions().isEmpty()) {
                return result;
            }
            potentials.add(result);
        }
        if (potentials.isEmpty()) {
            return new ParseResults<>(context, originalReader, errors);
        }
        return potentials.stream()
                .min(Comparator.<ParseResults<S>, Boolean>comparing(p -> p.getReader().canRead())
                        .thenComparing(p -> !p.getExceptions().isEmpty()))
                .orElseThrow();
    }

    /**
     * Completes the word at the end of the input: each child of the node before that word lists
     * its suggestions (an argument's suggests() provider, else its type's), merged without
     * duplicates and sorted ignoring case.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        String input = parse.getReader().getString();
        CommandNode<S> parent = root;
        int start = 0;
        for (ParsedCommandNode<S> parsed : context.getNodes()) {
            if (parsed.end() >= input.length()) {
                // The last word was parsed as this node, so complete it among its siblings
                start = parsed.start();
                break;
            }
            parent = parsed.node();
            start = parsed.end() + 1;
        }
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException ignored) {
                // A child that cannot suggest here offers nothing
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).thenApply(done -> new Suggestions(futures.stream()
                .flatMap(future -> future.join().getList().stream().map(Suggestion::getText)).distinct()
                .sorted(String::compareToIgnoreCase).map(Suggestion::new).toList()));
    }
}
