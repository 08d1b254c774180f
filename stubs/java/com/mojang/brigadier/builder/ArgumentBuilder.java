// Stand-in for Brigadier's ArgumentBuilder: sets up a command tree node.
package com.mojang.brigadier.builder;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final CommandNode<S> node;
    protected ArgumentBuilder(CommandNode<S> node) { this.node = node; }
    /**
     * A child with the same name replaces the earlier one here, whereas Brigadier merges the two.
     */
    public T then(ArgumentBuilder<S, ?> child) { node.children.put(child.node.name, child.node); return self(); }
    public T executes(Command<S> command) { node.command = command; return self(); }
    public T requires(Predicate<S> requirement) { node.requirement = requirement; return self(); }
    public CommandNode<S> build() { return node; }
    @SuppressWarnings("unchecked") protected T self() { return (T) this; }
}
