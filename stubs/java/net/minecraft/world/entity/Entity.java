// Stand-in for Minecraft's Entity: position, box, motion, rotation, synched data, save and load; the base tick only counts ticks.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import standin.ValueTag;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final Level level;
    private final int id = nextId++;
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19812_;
    private Vec3 position = Vec3.f_82478_, motion = Vec3.f_82478_;
    private AABB box;
    private boolean onGround, noGravity, shiftKey, removed;
    private float yRot, xRot;
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level;
        // Minecraft defines its own synched values here (flags, air, custom name, no-gravity and
        // more) before the subclass's. This stub defines none and keeps the name and no-gravity in
        // plain fields.
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
    }
    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void m_8119_() { f_19797_++; }
    protected void m_8097_() {}
    public SynchedEntityData m_20088_() { return f_19804_; }
    public void m_7350_(EntityDataAccessor<?> key) {}

    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_); }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        EntityDimensions d = m_6972_(Pose.STANDING);
        box = new AABB(x - d.width() / 2, y, z - d.width() / 2, x + d.width() / 2, y + d.height(), z + d.width() / 2);
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public AABB m_20191_() { return box; }
    public void m_20011_(AABB box) { this.box = box; }
    public EntityDimensions m_6972_(Pose pose) { return type.dimensions; }
    public void m_6210_() { m_146884_(position); }
    public float m_20206_() { return m_6972_(Pose.STANDING).height(); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    protected double eyeHeight() { return m_20206_() * 0.85; }
    public Vec3 m_146892_() { return position.m_82520_(0, eyeHeight(), 0); }
    public double m_20238_(Vec3 v) { return position.m_82557_(v); }
    public boolean m_6144_() { return shiftKey; }
    public void m_20260_(boolean shiftKey) { this.shiftKey = shiftKey; }
    /**
     * This only sets a flag, whereas Minecraft also records a removal reason and tells the level.
     */
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public void m_6593_(Component name) { customName = name; }
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_142038_() { return false; }
    public ItemStack m_142340_() { return null; }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", list(6, position.f_82479_, position.f_82480_, position.f_82481_));
        tag.m_128365_("Motion", list(6, motion.f_82479_, motion.f_82480_, motion.f_82481_));
        tag.m_128365_("Rotation", list(5, yRot, xRot));
        // Saved as plain text here, whereas Minecraft writes CustomName as a JSON text component
        // and saves many more fields.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rotation = tag.m_128437_("Rotation", 5);
        // A list not of three is skipped and values are used as read. Minecraft reads missing
        // entries as zero, zeroes any motion component beyond 10 and throws on a non-finite
        // position.
        if (pos.size() == 3) m_6034_(number(pos, 0), number(pos, 1), number(pos, 2));
        if (motion.size() == 3) m_20334_(number(motion, 0), number(motion, 1), number(motion, 2));
        if (rotation.size() == 2) { yRot = (float) number(rotation, 0); xRot = (float) number(rotation, 1); }
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        m_7378_(tag);
    }
    private static ListTag list(int type, double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new ValueTag((byte) type, type == 5 ? (Object) (float) v : (Object) v));
        return list;
    }
    private static double number(ListTag list, int i) { Tag t = list.get(i); return ((Number) ((ValueTag) t).value()).doubleValue(); }
    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}
}
