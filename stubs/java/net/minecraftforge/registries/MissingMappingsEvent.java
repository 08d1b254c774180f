// Stand-in for Forge's MissingMappingsEvent: names read from a save that no registry holds, which listeners may remap.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final List<Mapping<?>> mappings = new ArrayList<>();
    public MissingMappingsEvent(List<Mapping<?>> mappings) { this.mappings.addAll(mappings); }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registry, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        for (Mapping<?> m : mappings) if (m.registry.getRegistryKey().equals(registry) && m.key.getNamespace().equals(namespace)) out.add((Mapping<T>) m);
        return out;
    }

    public static class Mapping<T> {
        private final IForgeRegistry<T> registry;
        private final ResourceLocation key;
        public Mapping(IForgeRegistry<T> registry, ResourceLocation key) { this.registry = registry; this.key = key; }
        public ResourceLocation getKey() { return key; }
        /**
         * Makes the registry answer the old name with the target from then on, and accepts null;
         * Forge's only marks the mapping for the save loader and refuses null.
         */
        public void remap(T target) { ((standin.Registry<T>) registry).remaps.put(key, target); }
    }
}
