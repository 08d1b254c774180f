// Stand-in for Minecraft's Block: solid (a full cube) or not, and the fluid it holds.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

public class Block {
    public final String name;
    public final boolean solid;
    public final FluidState fluid;
    public Block(String name, boolean solid, FluidState fluid) { this.name = name; this.solid = solid; this.fluid = fluid; }
}
