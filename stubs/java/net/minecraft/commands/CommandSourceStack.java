// Stand-in for Minecraft's CommandSourceStack: who runs a command, with which permission; its output is printed.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;
    private final boolean silent;
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission, boolean silent) { this.server = server; this.player = player; this.permission = permission; this.silent = silent; }
    public MinecraftServer m_81377_() { return server; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public boolean m_6761_(int level) { return permission >= level; }
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(server, player, level, silent); }
    public CommandSourceStack m_81324_() { return new CommandSourceStack(server, player, permission, true); }
    /**
     * Prints to standard output and ignores broadcast, while Minecraft sends the message to the
     * source and, when broadcast is true, also to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { if (!silent) System.out.println(message.get().getString()); }
    public void m_81352_(Component message) { System.out.println("error: " + message.getString()); }
}
