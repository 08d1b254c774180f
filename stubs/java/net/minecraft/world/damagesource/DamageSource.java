// Stand-in for Minecraft's DamageSource: the attacker and the entity that did the hit.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity m_7639_, Entity m_7640_) {}
