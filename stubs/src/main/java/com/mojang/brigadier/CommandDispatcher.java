// Stand-in for the host's Brigadier library, written from the project's callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String INCORRECT = "Incorrect argument for command";

    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    // A root literal with the same name as an earlier one replaces it.
    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ParseResults.Step<S>> steps = new ArrayList<>();
        CommandNode<S> node = root;
        CommandSyntaxException error = null;
        int end = 0;
        while (end < input.length()) {
            // Nodes are separated by a single space; the root's first word starts at 0.
            int start = node == root ? 0 : end + 1;
            CommandNode<S> matched = null;
            CommandSyntaxException argumentError = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null && child.canUse(source) && input.startsWith(child.getName(), start)
                        && isBoundary(input, start + child.getName().length())) {
                    matched = child;
                    end = start + child.getName().length();
                    break;
                }
            }
            // Literal children are tried first, then argument children, which consume what they parse.
            for (CommandNode<S> child : node.getChildren()) {
                if (matched != null || start >= input.length()) {
                    break;
                }
                if (child.getType() == null || !child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    Object value = child.getType().parse(reader);
                    // The first argument child that parses wins here; Brigadier instead tries
                    // every candidate and keeps the best parse.
                    if (reader.getCursor() > start && isBoundary(input, reader.getCursor())) {
                        matched = child;
                        end = reader.getCursor();
                        arguments.put(child.getName(), value);
                    }
                } catch (CommandSyntaxException e) {
                    if (argumentError == null) {
                        argumentError = e;
                    }
                }
            }
            if (matched == null) {
                error = argumentError != null ? argumentError
                    : new CommandSyntaxException(node == root ? UNKNOWN : INCORRECT);
                break;
            }
            steps.add(new ParseResults.Step<>(matched, start, end));
            node = matched;
        }
        reader.setCursor(end);
        return new ParseResults<>(new CommandContext<>(source, arguments), reader, error, steps);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        if (parse.getError() != null) {
            throw parse.getError();
        }
        Command<S> command = parse.steps.isEmpty() ? null : parse.steps.get(parse.steps.size() - 1).node().getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return command.run(parse.getContext());
    }

    // Completes the last word of the input from the children of the node before it.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        S source = parse.getContext().getSource();
        List<ParseResults.Step<S>> steps = parse.steps;
        int used = steps.size();
        int end = used == 0 ? 0 : steps.get(used - 1).end();
        int start;
        if (used > 0 && end == input.length()) {
            // The input ends inside the last matched node: complete that word again.
            start = steps.get(used - 1).start();
            used--;
        } else {
            start = used == 0 ? 0 : Math.min(end + 1, input.length());
        }
        CommandNode<S> parent = used == 0 ? root : steps.get(used - 1).node();
        Map<String, Object> arguments = new HashMap<>();
        for (ParseResults.Step<S> step : steps.subList(0, used)) {
            if (step.node().getType() != null) {
                arguments.put(step.node().getName(), parse.getContext().getArgument(step.node().getName(), Object.class));
            }
        }
        CommandContext<S> context = new CommandContext<>(source, arguments);

        SuggestionsBuilder literals = new SuggestionsBuilder(input, start);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            SuggestionProvider<S> provider = child.getSuggestions();
            if (child.getType() == null) {
                literals.suggest(child.getName());
            } else if (provider != null) {
                try {
                    futures.add(provider.getSuggestions(context, new SuggestionsBuilder(input, start)));
                } catch (CommandSyntaxException e) {
                    // A failing provider contributes nothing.
                }
            }
        }
        futures.add(0, literals.buildFuture());
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            Set<String> merged = new LinkedHashSet<>();
            for (CompletableFuture<Suggestions> future : futures) {
                merged.addAll(future.join().getList());
            }
            // Literals stay first and other suggestions keep arrival order; Brigadier's merge
            // sorts them ignoring case.
            return new Suggestions(new ArrayList<>(merged));
        });
    }

    private static boolean isBoundary(String input, int index) {
        return index == input.length() || input.charAt(index) == ' ';
    }
}
