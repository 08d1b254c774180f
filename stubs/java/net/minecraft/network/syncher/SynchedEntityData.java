// Stand-in for Minecraft's SynchedEntityData: an entity's tracked values; changes are marked dirty and reported to the entity.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Entity entity;
    private final Map<Integer, Item<?>> items = new HashMap<>();
    private static final class Item<T> { final EntityDataAccessor<T> accessor; T value; boolean dirty; Item(EntityDataAccessor<T> a, T v) { accessor = a; value = v; } }
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}

    public SynchedEntityData(Entity entity) { this.entity = entity; }
    /**
     * Ids come from one counter shared by all entity classes, whereas Minecraft counts them per
     * class hierarchy.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(nextId++, serializer); }
    /**
     * A repeated id replaces the entry here, whereas Minecraft throws.
     */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { items.put(key.id(), new Item<>(key, value)); }
    public boolean m_285897_(EntityDataAccessor<?> key) { return items.containsKey(key.id()); }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return ((Item<T>) items.get(key.id())).value; }
    @SuppressWarnings("unchecked")
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Item<T> item = (Item<T>) items.get(key.id());
        if (Objects.equals(item.value, value)) return;
        item.value = value; item.dirty = true;
        entity.m_7350_(key);
    }
    public List<DataValue<?>> m_135378_() {
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) if (item.dirty) { item.dirty = false; out.add(value(item)); }
        return out.isEmpty() ? null : out;
    }
    private static <T> DataValue<T> value(Item<T> item) { return new DataValue<>(item.accessor.id(), item.accessor.serializer(), item.accessor.serializer().copy().apply(item.value)); }
    @SuppressWarnings("unchecked")
    public void m_135356_(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            Item<Object> item = (Item<Object>) items.get(v.id());
            if (item == null) continue;
            item.value = v.value();
            entity.m_7350_(item.accessor);
        }
    }
}
