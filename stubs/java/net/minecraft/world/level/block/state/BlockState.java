// Stand-in for Minecraft's BlockState: only named in a signature the mod overrides.
package net.minecraft.world.level.block.state;

public class BlockState {}
