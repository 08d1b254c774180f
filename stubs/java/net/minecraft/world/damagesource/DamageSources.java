// Stand-in for Minecraft's DamageSources: a player's attack and an arrow's hit.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource(player, player); }
    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(owner, arrow); }
}
