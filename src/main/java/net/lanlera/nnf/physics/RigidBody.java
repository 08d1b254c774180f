/*
 * step moves the body through one tick in up to 48 substeps, sized to its speed, spin and gravity.
 * Each substep adds buoyancy, gravity, drag and flow, gathers contact points against the block
 * boxes and solves them by sequential impulses with running totals. It then shifts the body out of
 * any overlap without changing its velocity. Contact points come from the eight corners tested
 * against block faces, and the 15-axis test in contact() is used where no corner is inside.
 * velocity is in blocks per tick and omega in radians per tick about world axes.
 */
package net.lanlera.nnf.physics;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3d;

/** The plush as a box of unit mass: impulses, SAT contacts and one tick of motion against block boxes. */
public final class RigidBody
{
    /**
     * Indices 0-2 are +x, +y and +z, and 3-5 are their negatives, in the same order as faces(), so
     * WORLD[f] is the outward normal of face f.
     */
    private static final Vec3[] WORLD = { new Vec3(1, 0, 0), new Vec3(0, 1, 0), new Vec3(0, 0, 1), new Vec3(-1, 0, 0), new Vec3(0, -1, 0), new Vec3(0, 0, -1) };
    /**
     * SLOP is the depth that is left unpushed. Above BOUNCE_SPEED, a closing speed in blocks per
     * tick, a contact bounces with RESTITUTION. FRICTION caps the tangent impulse at that share of
     * the normal impulse.
     */
    private static final double SLOP = 0.001D, FRICTION = 0.5D, RESTITUTION = 0.3D, BOUNCE_SPEED = 0.12D;
    public Vec3 center = Vec3.f_82478_;
    public Vec3 velocity = Vec3.f_82478_;
    public final Quaternionf rotation = new Quaternionf();
    public Vec3 omega = Vec3.f_82478_;
    public boolean grounded;
    /**
     * half holds the half extents along the body axes, and inertia the moment per unit mass about
     * each body axis.
     */
    private final double[] half = new double[3], inertia = new double[3];

    /**
     * normal points from the block toward the body's center, and depth is the overlap along it.
     */
    public record Contact(Vec3 normal, double depth) {}
    // a contact: lever arm, normal and two tangents with their angular response and effective mass, and the impulses so far
    private final class Point
    {
        final Vec3 r, n; final double depth; final Vec3[] dir = new Vec3[3], turn = new Vec3[3]; final double[] mass = new double[3], sum = new double[3]; double bias;
        Point(Vec3 p, Vec3 n, double depth, Vec3[] a)
        {
            this.r = p.m_82546_(center); this.n = n; this.depth = depth;
            // The first tangent is n crossed with +y, or with +x when n is near vertical, so that
            // the cross product is never near zero; n × dir[1] then completes an orthonormal
            // triple.
            dir[0] = n; dir[1] = cross(n, Math.abs(n.f_82480_) < 0.9D ? WORLD[1] : WORLD[0]).m_82541_(); dir[2] = cross(n, dir[1]);
            // turn[k] is the change in spin per unit impulse along dir[k]. With unit body mass,
            // mass[k] is the effective mass, so an impulse of mass[k] times a velocity error
            // cancels that error at the point.
            for (int k = 0; k < 3; k++) { turn[k] = inverseInertia(a, cross(r, dir[k])); mass[k] = 1D / (1D + cross(turn[k], r).m_82526_(dir[k])); }
        }
    }

    public RigidBody() { setScale(1D); }

    public void setScale(double scale)
    {
        // At scale 1 the box is 0.56 wide, 0.72 tall and 0.56 deep.
        half[0] = half[2] = 0.28D * scale; half[1] = 0.36D * scale;
        // Each moment is the solid-box (b² + c²) / 3 of the other two half extents; at scale 1, x
        // gives (0.36² + 0.28²) / 3 ≈ 0.069.
        for (int i = 0; i < 3; i++) inertia[i] = (half[(i + 1) % 3] * half[(i + 1) % 3] + half[(i + 2) % 3] * half[(i + 2) % 3]) / 3D;
    }

    private Vec3[] axes() { return new Vec3[] { transform(rotation, WORLD[0]), transform(rotation, WORLD[1]), transform(rotation, WORLD[2]) }; }
    /**
     * Gives the half-length of the rotated box projected on the unit direction l.
     */
    private double radius(Vec3[] a, Vec3 l) { return half[0] * Math.abs(a[0].m_82526_(l)) + half[1] * Math.abs(a[1].m_82526_(l)) + half[2] * Math.abs(a[2].m_82526_(l)); }
    public Vec3 extent() { Vec3[] a = axes(); return new Vec3(radius(a, WORLD[0]), radius(a, WORLD[1]), radius(a, WORLD[2])); }
    public AABB bounds() { Vec3 e = extent(); return new AABB(center.m_82546_(e), center.m_82549_(e)); }

    /**
     * Takes w into body axes, divides each component by that axis's moment and turns the result
     * back into world axes.
     */
    private Vec3 inverseInertia(Vec3[] a, Vec3 w) { Vec3 out = Vec3.f_82478_; for (int i = 0; i < 3; i++) out = out.m_82549_(a[i].m_82490_(a[i].m_82526_(w) / inertia[i])); return out; }
    /**
     * With unit mass the velocity changes by j itself, and the spin changes by the inverse inertia
     * applied to the torque of j about the center.
     */
    public void impulse(Vec3 j, Vec3 point) { velocity = velocity.m_82549_(j); omega = omega.m_82549_(inverseInertia(axes(), cross(point.m_82546_(center), j))); }

    public Contact contact(AABB box) { return contact(box, axes()); }

    private Contact contact(AABB box, Vec3[] a)
    {
        // size is the box's half extents, and d is the offset of the body's center from the box's
        // center.
        Vec3 min = new Vec3(box.f_82288_, box.f_82289_, box.f_82290_), size = new Vec3(box.f_82291_, box.f_82292_, box.f_82293_).m_82546_(min).m_82490_(0.5D), d = center.m_82546_(min).m_82546_(size);
        Vec3 normal = null; double depth = Double.MAX_VALUE;
        // the 3 box faces, the 3 body faces, then the 9 edge pairs
        for (int k = 0; k < 15; k++)
        {
            Vec3 l = k < 3 ? WORLD[k] : k < 6 ? a[k - 3] : cross(WORLD[(k - 6) / 3], a[(k - 6) % 3]);
            // Parallel edges give a zero cross product, so that pair yields no axis.
            if (l.m_82556_() < 1.0E-8D) continue;
            l = l.m_82541_();
            double overlap = radius(a, l) + spread(size, l) - Math.abs(d.m_82526_(l));
            if (overlap <= 0) return null;
            // The smallest overlap wins. The 1e-9 margin keeps the earlier axis on near ties, so
            // box faces beat equal body faces and edges.
            if (overlap < depth - 1.0E-9D) { depth = overlap; normal = d.m_82526_(l) < 0 ? l.m_82490_(-1) : l; }
        }
        return new Contact(normal, depth);
    }

    public void step(List<AABB> blocks, double gravity, double fluidFraction, boolean lava, Vec3 flow)
    {
        // reach is the half diagonal, the farthest any corner lies from the center.
        double reach = new Vec3(half[0], half[1], half[2]).m_82553_(), stride = Math.min(0.1D, half[0]);
        this.omega = limit(this.omega, 1.2D);
        // For example, at scale 1 with speed 0.5, spin 1.2 and gravity 0.04, the sum is 0.5 + 1.2
        // × 0.535 + 0.04 ≈ 1.18; over a stride of 0.1 that gives 12 substeps, so h = 1/12.
        int steps = (int) Math.max(1, Math.min(48, Math.ceil((velocity.m_82553_() + omega.m_82553_() * reach + gravity) / stride)));
        // Fully in water the net force is 1.2 times gravity upward. Raising drag to the power h
        // scales velocity over a whole tick by 1 - fraction × 0.1 (water) or 0.45 (lava), whatever
        // the substep count.
        double h = 1D / steps, lift = (lava ? 1.5D : 2.2D) * gravity * fluidFraction, drag = Math.pow(1D - fluidFraction * (lava ? 0.45D : 0.1D), h);
        Vec3 stream = flow.m_82490_((lava ? 0.007D : 0.014D) * fluidFraction * h);
        this.grounded = false;
        for (int s = 0; s < steps; s++)
        {
            // Forces are added before the contacts are solved, so the solver cancels gravity
            // against a floor within the same substep.
            velocity = velocity.m_82520_(0, (lift - gravity) * h, 0).m_82549_(stream).m_82490_(drag); omega = omega.m_82490_(drag);
            Vec3[] a = axes();
            List<Point> points = contacts(blocks, a, stride);
            // bounce only above an impact speed; a corner still apart may close its gap within this substep but not more
            for (Point c : points) { double closing = -pointVelocity(c.r).m_82526_(c.n); c.bias = closing > BOUNCE_SPEED && closing * h > -c.depth ? closing * RESTITUTION : Math.min(0, c.depth) / h; }
            // There are 16 iterations for one substep, 8 for two and 6 from three up. The totals
            // in sum carry over, so each pass refines the last rather than adding to it.
            for (int it = 0, n = Math.max(6, 16 / steps); it < n && !points.isEmpty(); it++) for (Point c : points) solve(c);
            // push out of the blocks beyond the slop without touching the velocity, so this adds no energy
            Vec3 shift = Vec3.f_82478_;
            // Four passes let contacts with different normals share one shift. For example, a
            // floor depth of 0.05 gives a shift of 0.049 upward in the first pass and nothing
            // after.
            for (int it = 0; it < 4; it++) for (Point c : points) { double d = c.depth - shift.m_82526_(c.n) - SLOP; if (d > 0) shift = shift.m_82549_(c.n.m_82490_(d)); }
            for (Point c : points) if (c.n.f_82480_ > 0.6D && (c.sum[0] > 0 || c.depth > -0.002D)) this.grounded = true;
            // The contact impulses may have raised the spin again, so it is capped once more.
            omega = limit(omega, 1.2D);
            center = center.m_82549_(shift).m_82549_(velocity.m_82490_(h)); rotate(omega, h);
        }
    }

    /**
     * Premultiplying applies the world-axis turn after the current orientation, and normalizing
     * stops rounding from drifting the quaternion's length.
     */
    private void rotate(Vec3 w, double h) { double angle = w.m_82553_() * h; if (angle > 1.0E-9D) rotation.premul(new Quaternionf().rotationAxis((float) angle, (float) w.f_82479_, (float) w.f_82480_, (float) w.f_82481_)).normalize(); }
    private Vec3 pointVelocity(Vec3 r) { return velocity.m_82549_(cross(omega, r)); }
    private void push(Point c, int k, double j) { c.sum[k] += j; velocity = velocity.m_82549_(c.dir[k].m_82490_(j)); omega = omega.m_82549_(c.turn[k].m_82490_(j)); }

    // sequential impulses: the normal one never pulls, the friction ones stay within the Coulomb cone
    private void solve(Point c)
    {
        // Aims the normal velocity at bias. Clamping the new total, sum + j, at zero lets later
        // passes take back a push but never pull.
        push(c, 0, Math.max(-c.sum[0], (c.bias - pointVelocity(c.r).m_82526_(c.n)) * c.mass[0]));
        Vec3 v = pointVelocity(c.r);
        // one mass for both tangents keeps friction opposite to the slip, so a sliding body does not start to spin
        double m = Math.min(c.mass[1], c.mass[2]), f1 = c.sum[1] - v.m_82526_(c.dir[1]) * m, f2 = c.sum[2] - v.m_82526_(c.dir[2]) * m, max = FRICTION * c.sum[0], length = Math.sqrt(f1 * f1 + f2 * f2);
        if (length > max) { f1 *= max / length; f2 *= max / length; }
        push(c, 1, f1 - c.sum[1]); push(c, 2, f2 - c.sum[2]);
    }

    // each corner in or near a block meets its nearest face not shared with another block; blocks no corner is in fall back to SAT
    private List<Point> contacts(List<AABB> blocks, Vec3[] a, double margin)
    {
        List<Point> out = new ArrayList<>(); AABB b = bounds().m_82400_(margin + 0.01D);
        Vec3[] corners = new Vec3[8];
        // Bit k of i picks the minus or plus half extent along body axis k, so corner 0 is all
        // minus and corner 7 all plus.
        for (int i = 0; i < 8; i++) { corners[i] = center; for (int k = 0; k < 3; k++) corners[i] = corners[i].m_82549_(a[k].m_82490_((i >> k & 1) == 0 ? -half[k] : half[k])); }
        for (AABB box : blocks)
        {
            if (!overlaps(b, box)) continue;
            // A corner up to margin outside the block still gives a contact with negative depth,
            // so an approach is caught before the overlap.
            AABB near = box.m_82400_(margin); boolean inside = false;
            for (Vec3 p : corners)
            {
                if (!overlaps(near, p)) continue;
                // d is the corner's distance inward from each face, positive inside. q is the
                // corner clamped to 0.001 inside the block.
                Vec3 q = into(box, p); double[] d = faces(box, p), dq = faces(box, q);
                boolean apart = false; for (double v : d) apart |= v < 0;
                int best = -1;
                // a corner beside the block only meets the faces it is beyond; one deep inside goes up
                for (int f = 0; f < 6; f++) if ((best < 0 || d[f] < d[best]) && (d[f] < 0 || !apart) && !solid(blocks, q.m_82549_(WORLD[f].m_82490_(dq[f] + 0.001D)))) best = f;
                if (best < 0 || d[best] > 0.5D) { if (apart) continue; best = 1; }
                out.add(new Point(p, WORLD[best], d[best], a)); inside |= d[best] > 0;
            }
            Contact c = inside ? null : contact(box, a);
            if (c == null) continue;
            // an edge or face of the body against the block: its lowest feature along the normal, pulled into the block
            double min = Double.MAX_VALUE; for (Vec3 p : corners) min = Math.min(min, p.m_82526_(c.normal()));
            // Corners within 0.01 of the lowest are averaged, so one gives a vertex, two an edge
            // midpoint and four a face center.
            Vec3 low = Vec3.f_82478_; int count = 0; for (Vec3 p : corners) if (p.m_82526_(c.normal()) < min + 0.01D) { low = low.m_82549_(p); count++; }
            low = low.m_82490_(1D / count);
            // slanted normals only from a real overlap: a merely touching body finds them along the seams between blocks
            Vec3 p = into(box, low), n = c.normal();
            // |nx| + |ny| + |nz| equals 1 only for an axis normal. The contact is also dropped
            // when pushing out along n would end inside another block.
            if ((c.depth() > 0.002D || spread(new Vec3(1, 1, 1), n) < 1.001D) && !solid(blocks, p.m_82549_(n.m_82490_(c.depth() + 0.002D)))) out.add(new Point(p, n, c.depth(), a));
        }
        return out;
    }

    private static boolean solid(List<AABB> blocks, Vec3 p) { for (AABB box : blocks) if (overlaps(box, p)) return true; return false; }
    /**
     * Strict: a point on a face counts as outside.
     */
    private static boolean overlaps(AABB box, Vec3 p) { for (double d : faces(box, p)) if (d <= 0) return false; return true; }
    /**
     * Boxes that only share a face do not overlap.
     */
    private static boolean overlaps(AABB a, AABB b) { return a.f_82288_ < b.f_82291_ && a.f_82291_ > b.f_82288_ && a.f_82289_ < b.f_82292_ && a.f_82292_ > b.f_82289_ && a.f_82290_ < b.f_82293_ && a.f_82293_ > b.f_82290_; }
    /**
     * For example, the box 0..1 with p = (0.5, 0.9, 0.5) gives 0.5, 0.1, 0.5, 0.5, 0.9, 0.5.
     */
    private static double[] faces(AABB box, Vec3 p) { return new double[] { box.f_82291_ - p.f_82479_, box.f_82292_ - p.f_82480_, box.f_82293_ - p.f_82481_, p.f_82479_ - box.f_82288_, p.f_82480_ - box.f_82289_, p.f_82481_ - box.f_82290_ }; }
    /**
     * The box is shrunk by 0.001 per side, so the result lies strictly inside any box thicker than
     * 0.002.
     */
    private static Vec3 into(AABB box, Vec3 p) { AABB b = box.m_82406_(0.001D); return new Vec3(clamp(p.f_82479_, b.f_82288_, b.f_82291_), clamp(p.f_82480_, b.f_82289_, b.f_82292_), clamp(p.f_82481_, b.f_82290_, b.f_82293_)); }
    private static double spread(Vec3 s, Vec3 l) { return s.f_82479_ * Math.abs(l.f_82479_) + s.f_82480_ * Math.abs(l.f_82480_) + s.f_82481_ * Math.abs(l.f_82481_); }
    private static double clamp(double v, double min, double max) { return Math.max(min, Math.min(max, v)); }
    private static Vec3 cross(Vec3 a, Vec3 b) { return new Vec3(a.f_82480_ * b.f_82481_ - a.f_82481_ * b.f_82480_, a.f_82481_ * b.f_82479_ - a.f_82479_ * b.f_82481_, a.f_82479_ * b.f_82480_ - a.f_82480_ * b.f_82479_); }

    public static Vec3 transform(Quaternionf q, Vec3 v) { Vector3d r = q.transform(new Vector3d(v.f_82479_, v.f_82480_, v.f_82481_)); return new Vec3(r.x, r.y, r.z); }
    /**
     * A NaN or infinite vector becomes zero, so one bad value does not spread into the state.
     */
    public static Vec3 limit(Vec3 v, double max) { double length = v.m_82553_(); return !Double.isFinite(length) ? Vec3.f_82478_ : length > max ? v.m_82490_(max / length) : v; }
}
