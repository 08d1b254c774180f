// Stand-in for Minecraft's FluidState: a source fluid (full height under the same fluid, else 8/9) that does not flow.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    private final TagKey<Fluid> tag;
    public FluidState(TagKey<Fluid> tag) { this.tag = tag; }
    public boolean m_76178_() { return tag == null; }
    public boolean m_205070_(TagKey<Fluid> tag) { return tag.equals(this.tag); }
    public float m_76155_(BlockGetter level, BlockPos pos) { return level.m_6425_(pos.m_121945_(Direction.UP)) == this ? 1F : 8F / 9F; }
    public Vec3 m_76179_(BlockGetter level, BlockPos pos) { return Vec3.f_82478_; }
}
