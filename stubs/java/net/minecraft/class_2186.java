// Stand-in of EntityArgumentType (a player selector argument: @a, @s, @p or a name), for running the mod here.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class class_2186 implements ArgumentType<class_2186.Selector> {
    private final boolean single;

    private class_2186(boolean single) { this.single = single; }

    public static class_2186 method_9305() { return new class_2186(true); }
    public static class_2186 method_9308() { return new class_2186(false); }
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException { return context.getArgument(name, Selector.class).players(context.getSource()).get(0); }
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException { return context.getArgument(name, Selector.class).players(context.getSource()); }

    @Override public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            // Only @a, @s and @p are known, and no bracketed options may follow, whereas the game
            // also accepts @e, @r and @n and filter lists.
            if ("asp".indexOf(kind) < 0) { reader.setCursor(start); throw reader.error("Unknown selector type '@" + kind + "'"); }
            if (single && kind == 'a') { reader.setCursor(start); throw reader.error("Only one player is allowed, but the provided selector allows more than one"); }
            return new Selector("@" + kind);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw reader.error("Invalid name or UUID");
        return new Selector(name);
    }

    public record Selector(String text) {
        public List<class_3222> players(class_2168 source) throws CommandSyntaxException {
            List<class_3222> all = source.method_9211().method_3760().method_14571();
            if (text.startsWith("@") && !source.method_9259(2)) throw new CommandSyntaxException(class_2561.method_48321("argument.entity.selector.not_allowed", "Selector not allowed"));
            List<class_3222> found = switch (text) {
                case "@a" -> all;
                case "@s" -> source.method_44023() == null ? List.of() : List.of(source.method_44023());
                case "@p" -> all.stream().filter(p -> p.method_51469() == source.method_9225())
                        .min(Comparator.comparingDouble(p -> p.method_19538().method_1025(source.method_9222()))).stream().toList();
                // Matches player names only: a UUID never matches here, although the game's
                // selector accepts one.
                default -> all.stream().filter(p -> p.method_7334().getName().equalsIgnoreCase(text)).toList();
            };
            if (found.isEmpty()) throw new CommandSyntaxException(class_2561.method_48321("argument.entity.notfound.player", "No player was found"));
            return found;
        }
    }
}
