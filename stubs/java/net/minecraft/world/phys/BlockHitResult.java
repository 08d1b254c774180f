// Stand-in for Minecraft's BlockHitResult: a block face hit, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Unlike Minecraft, a miss here takes no direction and always reports UP as its face.
 */
public class BlockHitResult extends HitResult {
    private final Direction face;
    private final BlockPos pos;
    private final boolean miss;
    public BlockHitResult(Vec3 location, Direction face, BlockPos pos, boolean inside) { this(location, face, pos, inside, false); }
    private BlockHitResult(Vec3 location, Direction face, BlockPos pos, boolean inside, boolean miss) { super(location); this.face = face; this.pos = pos; this.miss = miss; }
    public static BlockHitResult miss(Vec3 location) { return new BlockHitResult(location, Direction.UP, BlockPos.m_274561_(location.f_82479_, location.f_82480_, location.f_82481_), false, true); }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
    public Direction face() { return face; }
    public BlockPos pos() { return pos; }
}
