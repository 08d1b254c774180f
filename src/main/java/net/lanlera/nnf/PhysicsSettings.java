/*
 * Keeps each world's plush physics values as saved data under "nef_physics", taken from the
 * server's m_129783_ level storage. get creates the data with the field defaults or loads it
 * through load. The command handlers then change the public fields directly and write them back
 * through m_7176_.
 */
package net.lanlera.nnf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class PhysicsSettings extends SavedData {
    /**
     * The defaults here equal the fallbacks load passes to valid, so a bad saved value and a
     * missing one end up the same.
     */
    public double knockbackPower = 1.25;
    public double gravity = 0.045;

    public static PhysicsSettings get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(PhysicsSettings::load,
                PhysicsSettings::new, "nef_physics");
    }

    public static PhysicsSettings load(CompoundTag n) {
        PhysicsSettings s = new PhysicsSettings();
        // Non-finite or out-of-range saved values fall back to the defaults.
        if (n.m_128441_("KnockbackPower")) s.knockbackPower = valid(n.m_128459_("KnockbackPower"), 0.0, 5.0, 1.25);
        if (n.m_128441_("Gravity")) s.gravity = valid(n.m_128459_("Gravity"), 0.0, 0.25, 0.045);
        return s;
    }

    /**
     * A value must be finite and within both bounds. For example, a saved Gravity of 0.3 or NaN
     * becomes 0.045, while 0.25 is kept.
     */
    private static double valid(double v, double min, double max, double fallback) {
        return Double.isFinite(v) && v >= min && v <= max ? v : fallback;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag n) {
        n.m_128347_("KnockbackPower", knockbackPower);
        n.m_128347_("Gravity", gravity);
        return n;
    }
}
