// Stand-in for Minecraft's Projectile: an entity with a shooter.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    public Entity owner;
    protected Projectile(EntityType<?> type, Level level) { super(type, level); }
}
