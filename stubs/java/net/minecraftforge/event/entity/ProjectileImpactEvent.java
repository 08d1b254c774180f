// Stand-in for Forge's ProjectileImpactEvent: a projectile hit something; listeners decide what the impact does.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Event;

public class ProjectileImpactEvent extends Event {
    public enum ImpactResult { DEFAULT, SKIP_ENTITY, STOP_AT_CURRENT, STOP_AT_CURRENT_NO_DAMAGE }
    private final Projectile projectile;
    private final HitResult hit;
    private ImpactResult result = ImpactResult.DEFAULT;
    public ProjectileImpactEvent(Projectile projectile, HitResult hit) { this.projectile = projectile; this.hit = hit; }
    public Projectile getProjectile() { return projectile; }
    public HitResult getRayTraceResult() { return hit; }
    public ImpactResult getImpactResult() { return result; }
    public void setImpactResult(ImpactResult result) { this.result = result; }
}
