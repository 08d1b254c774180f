// Stand-in for Brigadier's CommandDispatcher: runs or completes a command line of tokens split by single spaces.
package com.mojang.brigadier;

import java.util.*;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public void register(LiteralArgumentBuilder<S> command) { CommandNode<S> n = command.build(); root.children.put(n.name, n); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        // Brigadier reads with a StringReader, so quoted and greedy arguments can span spaces.
        // Here every single space ends a token, and a trailing space adds an empty one.
        for (String token : input.split(" ", -1)) node = step(node, token, source, args);
        if (node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, args));
    }

    /**
     * Brigadier completes into a future of Suggestions with ranges. This stub returns plain sorted
     * names that start with the last token, or an empty list on any parse error.
     */
    public List<String> suggest(String input, S source) {
        String[] tokens = input.split(" ", -1);
        String last = tokens[tokens.length - 1];
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        TreeSet<String> out = new TreeSet<>();
        try {
            for (int i = 0; i < tokens.length - 1; i++) node = step(node, tokens[i], source, args);
            for (CommandNode<S> c : node.children.values()) {
                if (!c.requirement.test(source)) continue;
                if (c.type == null) out.add(c.name);
                else if (c.suggestions != null) out.addAll(c.suggestions.getSuggestions(
                        new CommandContext<>(source, args), new SuggestionsBuilder()).join().getList());
            }
        } catch (CommandSyntaxException e) { return List.of(); }
        out.removeIf(s -> !s.startsWith(last));
        return new ArrayList<>(out);
    }

    // The visible child the token leads to; an argument's value goes into args.
    private CommandNode<S> step(CommandNode<S> node, String token, S source, Map<String, Object> args) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        boolean visible = false;
        for (CommandNode<S> c : node.children.values()) {
            if (!c.requirement.test(source)) continue;
            visible = true;
            if (c.type == null) { if (c.name.equals(token)) return c; }
            else try { args.put(c.name, c.type.parse(token)); return c; } catch (CommandSyntaxException e) { if (error == null) error = e; }
        }
        if (node == root) throw new CommandSyntaxException("Unknown command: " + token);
        if (!visible) throw new CommandSyntaxException("Trailing data: " + token);
        throw error != null ? error : new CommandSyntaxException("Incorrect argument for command: " + token);
    }
}
