// Stand-in for Minecraft's AbstractArrow: flies with gravity, hits the nearest entity or the first block on its way.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/**
 * Unlike Minecraft, an entity hit here always deals a fixed 2 damage whatever the arrow's speed,
 * and a stuck arrow never falls out when its block goes and never despawns.
 */
public abstract class AbstractArrow extends Projectile {
    private boolean stuck;
    protected AbstractArrow(EntityType<?> type, Level level) { super(type, level); }

    @Override public void m_8119_() {
        super.m_8119_();
        if (stuck) return;
        if (!isNoGravity()) m_20256_(m_20184_().m_82520_(0, -0.05, 0));
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        BlockHitResult block = standin.Ray.block(m_9236_(), from, to);
        EntityHitResult entity = standin.Ray.entity(m_9236_(), e -> e != this && e != owner, from, block.m_82450_(), 0.3);
        if (entity != null) {
            ProjectileImpactEvent event = new ProjectileImpactEvent(this, entity);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.getImpactResult() == ProjectileImpactEvent.ImpactResult.DEFAULT) {
                entity.m_82443_().m_6469_(m_9236_().m_269111_().arrow(this, owner), 2);
                m_146870_();
            } else stop(entity);
        } else if (block.m_6662_() == HitResult.Type.BLOCK) stop(block);
        else m_146884_(to);
    }
    private void stop(HitResult hit) { m_146884_(hit.m_82450_()); m_20256_(Vec3.f_82478_); stuck = true; }
}
