// Stand-in for Minecraft's ParticleTypes: the heart particle.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("heart");
}
