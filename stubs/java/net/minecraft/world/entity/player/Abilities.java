// Stand-in for Minecraft's Abilities: survival (no instant build, may build).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
    public boolean mayBuild = true;
}
