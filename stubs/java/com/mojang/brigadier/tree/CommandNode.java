// Stand-in for Brigadier's command tree nodes, literal (type null) and argument ones in one class.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public final class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    public Command<S> command; // null: the node cannot end a command
    public Predicate<S> requirement = s -> true;
    public SuggestionProvider<S> suggestions;
    public CommandNode(String name, ArgumentType<?> type) { this.name = name; this.type = type; }
}
