// Stand-in of Brigadier's ParseResults (the outcome of parsing a command line), for running the mod here.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    public ParseResults(CommandContextBuilder<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.context = context; this.reader = reader; this.exceptions = exceptions;
    }

    public CommandContextBuilder<S> getContext() { return context; }
    /**
     * Brigadier declares this getter as returning an ImmutableStringReader; this stub hands back
     * the mutable StringReader it was built with.
     */
    public StringReader getReader() { return reader; }
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
}
