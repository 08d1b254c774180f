// Stand-in for Minecraft's CompoundTag: named tags; written as SNBT text by toString.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.ValueTag;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here; the game's tag holds them in a hash map.
     */
    public final Map<String, Tag> tags = new LinkedHashMap<>();
    @Override public byte id() { return 10; }
    public void m_128347_(String key, double v) { tags.put(key, new ValueTag((byte) 6, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new ValueTag((byte) 5, v)); }
    public void m_128359_(String key, String v) { tags.put(key, new ValueTag((byte) 8, v)); }
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.id() == type || type == 99 && t.id() >= 1 && t.id() <= 6);
    }
    private Number number(String key) { return m_128425_(key, 99) ? (Number) ((ValueTag) tags.get(key)).value() : 0; }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public int getInt(String key) { return number(key).intValue(); }
    public String m_128461_(String key) { return m_128425_(key, 8) ? (String) ((ValueTag) tags.get(key)).value() : ""; }
    public CompoundTag m_128469_(String key) { return m_128425_(key, 10) ? (CompoundTag) tags.get(key) : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) {
        if (m_128425_(key, 9)) { ListTag l = (ListTag) tags.get(key); if (l.isEmpty() || l.get(0).id() == type) return l; }
        return new ListTag();
    }
    public void m_128473_(String key) { tags.remove(key); }
    @Override public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.m_6426_())); return c; }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k.matches("[A-Za-z0-9_.+-]+") ? k : ValueTag.quote(k)).append(':').append(v));
        return b.append('}').toString();
    }
}
