// Stand-in host part: rays through the world, for looking, clicking and arrows.
package standin;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class Ray {
    private Ray() {}

    /** The first solid block face the segment from a to b enters, or a miss at b. */
    public static BlockHitResult block(Level level, Vec3 a, Vec3 b) {
        BlockHitResult best = BlockHitResult.miss(b);
        double nearest = 2;
        int x0 = (int) Math.floor(Math.min(a.f_82479_, b.f_82479_)), y0 = (int) Math.floor(Math.min(a.f_82480_, b.f_82480_)), z0 = (int) Math.floor(Math.min(a.f_82481_, b.f_82481_));
        for (int x = x0; x <= Math.max(a.f_82479_, b.f_82479_); x++)
            for (int y = y0; y <= Math.max(a.f_82480_, b.f_82480_); y++)
                for (int z = z0; z <= Math.max(a.f_82481_, b.f_82481_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    double t = level.getBlock(pos).solid ? new AABB(pos).clip(a, b) : -1;
                    if (t < 0 || t >= nearest) continue;
                    nearest = t;
                    Vec3 hit = a.m_165921_(b, t);
                    best = new BlockHitResult(hit, face(a, b, pos), pos, false);
                }
        return best;
    }
    /** The face whose plane the segment crosses last on its way in: the one it enters the block through. */
    private static Direction face(Vec3 a, Vec3 b, BlockPos pos) {
        double[] p = {a.f_82479_, a.f_82480_, a.f_82481_}, d = {b.f_82479_ - p[0], b.f_82480_ - p[1], b.f_82481_ - p[2]}, lo = {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()};
        int axis = 1; double last = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) continue;
            double t = (lo[i] + (d[i] > 0 ? 0 : 1) - p[i]) / d[i];
            if (t > last) { last = t; axis = i; }
        }
        return axis == 0 ? d[0] > 0 ? Direction.WEST : Direction.EAST : axis == 1 ? d[1] > 0 ? Direction.DOWN : Direction.UP : d[2] > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    /** The nearest pickable entity that passes the filter and whose box, inflated, the segment from a to b crosses, or null. */
    public static EntityHitResult entity(Level level, Predicate<Entity> filter, Vec3 a, Vec3 b, double inflate) {
        EntityHitResult best = null;
        double nearest = 2;
        for (Entity e : level.m_6249_(null, new AABB(a, b).m_82400_(inflate + 1), e -> e.m_6087_() && filter.test(e))) {
            double t = e.m_20191_().m_82400_(inflate).clip(a, b);
            if (t >= 0 && t < nearest) { nearest = t; best = new EntityHitResult(e, a.m_165921_(b, t)); }
        }
        return best;
    }
}
