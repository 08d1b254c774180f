// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag; saved as id/Count/tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;
import standin.ValueTag;

/**
 * Unlike Minecraft, a custom name is stored and read back here as plain text rather than JSON
 * text, and the damage check always reports the stack as undamaged.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);
    private final Item item;
    private int count;
    private CompoundTag tag;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

    public Item m_41720_() { return item; }
    public int m_41613_() { return count; }
    public void m_41764_(int count) { if (this != f_41583_) this.count = count; }
    public void m_41774_(int n) { m_41764_(count - n); }
    public boolean m_41619_() { return item == null || count <= 0; }
    public ItemStack m_41777_() { ItemStack s = new ItemStack(item, count); s.tag = tag == null ? null : tag.m_6426_(); return s; }
    public boolean m_41782_() { return tag != null; }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public boolean m_150930_(Item item) { return !m_41619_() && this.item == item; }
    public boolean m_41768_() { return false; }
    public boolean sameItemAndTag(ItemStack o) { return item == o.item && Objects.equals(tag, o.tag); }
    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128441_("Name"); }
    public Component m_41786_() { return m_41788_() ? Component.m_237113_(tag.m_128469_("display").m_128461_("Name")) : item.m_7626_(this); }
    public void m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        display.m_128359_("Name", name.getString()); tag.m_128365_("display", display);
    }
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", ForgeRegistries.ITEMS.getKey(item).toString());
        out.m_128365_("Count", new ValueTag((byte) 1, (byte) count));
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.getInt("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }
    @Override public String toString() { return m_41619_() ? "empty" : count + " " + m_41786_().getString(); }
}
