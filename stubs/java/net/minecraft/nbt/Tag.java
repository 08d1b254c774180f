// Stand-in for Minecraft's NBT Tag: a value with a type id (1 byte .. 6 double, 8 string, 9 list, 10 compound).
package net.minecraft.nbt;

public interface Tag {
    byte id();
    Tag m_6426_();
}
