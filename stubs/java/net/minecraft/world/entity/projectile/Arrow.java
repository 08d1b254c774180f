// Stand-in for Minecraft's Arrow: an arrow at a position.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public static final EntityType<Arrow> TYPE = EntityType.Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("arrow");
    private Arrow(EntityType<Arrow> type, Level level) { super(type, level); }
    public Arrow(Level level, double x, double y, double z) { this(TYPE, level); m_6034_(x, y, z); }
}
