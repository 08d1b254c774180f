// Stand-in for Minecraft's Blocks: stone, air, and the water and lava sources.
package net.minecraft.world.level.block;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

public class Blocks {
    public static final Block f_50069_ = new Block("stone", true, FluidState.EMPTY);
    public static final Block f_50016_ = new Block("air", false, FluidState.EMPTY);
    public static final Block f_49990_ = new Block("water", false, new FluidState(FluidTags.f_13131_));
    public static final Block f_49991_ = new Block("lava", false, new FluidState(FluidTags.f_13132_));
}
