// Stand-in for Minecraft's MinecraftServer: the overworld, the recipes and the command dispatcher.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    public final RecipeManager recipes = new RecipeManager();
    private final Commands commands = new Commands();
    private final ServerLevel overworld;
    /** dataFolder: where the world's saved data lives, or null for a world that is not saved. */
    public MinecraftServer(Path dataFolder) { overworld = new ServerLevel(this, dataFolder); }
    public ServerLevel m_129783_() { return overworld; }
    public Commands m_129892_() { return commands; }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4, false); }
}
