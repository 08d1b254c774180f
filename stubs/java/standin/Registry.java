// Stand-in host part: a registry, its objects by namespace:name, plus the remaps of names that missing-mapping listeners gave.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public final class Registry<V> implements IForgeRegistry<V> {
    private final ResourceKey<net.minecraft.core.Registry<V>> key;
    public final Map<ResourceLocation, V> entries = new LinkedHashMap<>(), remaps = new LinkedHashMap<>();
    public Registry(ResourceKey<net.minecraft.core.Registry<V>> key) { this.key = key; }
    @Override public ResourceKey<net.minecraft.core.Registry<V>> getRegistryKey() { return key; }
    @Override public V getValue(ResourceLocation name) { V v = entries.get(name); return v != null ? v : remaps.get(name); }
    @Override public ResourceLocation getKey(V value) {
        for (var e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
    public void register(ResourceLocation name, V value) { entries.put(name, value); }
}
