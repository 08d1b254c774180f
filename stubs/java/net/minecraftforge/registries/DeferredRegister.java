// Stand-in for Forge's DeferredRegister: creates its objects, in order, when the mod bus registers.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Unlike Forge, which rejects a repeated name and any registration after the registry event has
 * fired, this stub checks neither.
 */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String namespace;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Map<RegistryObject<? extends T>, String> names = new LinkedHashMap<>();
    private DeferredRegister(IForgeRegistry<T> registry, String namespace) { this.registry = registry; this.namespace = namespace; }
    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String namespace) { return new DeferredRegister<>(registry, namespace); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>();
        entries.put(object, supplier); names.put(object, name);
        return object;
    }
    public void register(IEventBus bus) { bus.addListener(this::registerAll); }

    @SuppressWarnings("unchecked")
    private void registerAll(standin.Registration event) {
        entries.forEach((object, supplier) -> {
            T value = supplier.get();
            ((standin.Registry<T>) registry).register(new ResourceLocation(namespace, names.get(object)), value);
            ((RegistryObject<T>) object).set(value);
        });
    }
}
