// Stand-in for Minecraft's Fluid: only the type that fluid tags are of.
package net.minecraft.world.level.material;

public class Fluid {}
