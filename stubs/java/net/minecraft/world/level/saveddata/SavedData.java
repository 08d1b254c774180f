// Stand-in for Minecraft's SavedData: per-world data saved as a compound tag.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    /** The world store saves every saved data it handed out, so there is nothing to mark. */
    public void m_77762_() {}
    public abstract CompoundTag m_7176_(CompoundTag tag);
}
