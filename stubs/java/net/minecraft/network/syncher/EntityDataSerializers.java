// Stand-in for Minecraft's EntityDataSerializers: the value kinds the mod synchs.
package net.minecraft.network.syncher;

import net.minecraft.nbt.CompoundTag;

import org.joml.Quaternionf;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Quaternionf> f_268624_ = new EntityDataSerializer<>(Quaternionf::new);
    public static final EntityDataSerializer<Long> f_244073_ = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>(CompoundTag::m_6426_);
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>(v -> v);
}
