// Stand-in for the host's Brigadier library, written from the project's callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;

public class ParseResults<S> {
    // One matched node: the input range [start, end) it consumed.
    record Step<S>(CommandNode<S> node, int start, int end) {
    }

    private final CommandContext<S> context;
    private final StringReader reader;
    private final CommandSyntaxException error;
    final List<Step<S>> steps;

    ParseResults(CommandContext<S> context, StringReader reader, CommandSyntaxException error, List<Step<S>> steps) {
        this.context = context;
        this.reader = reader;
        this.error = error;
        this.steps = steps;
    }

    // Source and the arguments parsed so far.
    public CommandContext<S> getContext() {
        return context;
    }

    // The whole input, with the cursor where parsing stopped.
    public StringReader getReader() {
        return reader;
    }

    // Why parsing stopped early, or null.
    public CommandSyntaxException getError() {
        return error;
    }
}
