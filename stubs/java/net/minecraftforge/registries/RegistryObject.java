// Stand-in for Forge's RegistryObject: the registered object, once registration has run.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> implements Supplier<T> {
    private T value;
    void set(T value) { this.value = value; }
    @Override public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present yet");
        return value;
    }
}
