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
                    best = new BlockHitResult(hit, face(hit.m_82546_(Vec3.m_82539_(pos).m_82520_(0, .5, 0))), pos, false);
                }
        return best;
    }
    private static Direction face(Vec3 d) {
        double ax = Math.abs(d.f_82479_), ay = Math.abs(d.f_82480_), az = Math.abs(d.f_82481_);
        if (ay >= ax && ay >= az) return d.f_82480_ > 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return d.f_82479_ > 0 ? Direction.EAST : Direction.WEST;
        return d.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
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
