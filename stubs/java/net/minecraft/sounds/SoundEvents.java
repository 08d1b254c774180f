// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, named by what the mod plays them for.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11685_ = new SoundEvent("arrow_stuck"), f_12019_ = new SoundEvent("pickup"),
            f_12473_ = new SoundEvent("throw"), f_12640_ = new SoundEvent("land"), f_12641_ = new SoundEvent("pet"),
            f_12642_ = new SoundEvent("place"), f_144243_ = new SoundEvent("resize");
}
