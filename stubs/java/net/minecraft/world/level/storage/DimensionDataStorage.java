// Stand-in for Minecraft's DimensionDataStorage: one saved-data instance per name, read from <world>/data/<name>.snbt.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Unlike Minecraft, which keeps saved data in compressed NBT .dat files and writes only data
 * marked dirty, this stub reads and writes SNBT text and saves every entry on each save.
 */
public class DimensionDataStorage {
    private final Path folder;
    public final Map<String, SavedData> data = new LinkedHashMap<>();
    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) data.computeIfAbsent(name, n -> {
            Path file = folder == null ? null : folder.resolve(n + ".snbt");
            try { return file != null && Files.exists(file) ? load.apply(standin.Snbt.parse(Files.readString(file))) : create.get(); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        });
    }
    public void save() throws IOException {
        if (folder == null) return;
        Files.createDirectories(folder);
        for (var e : data.entrySet()) Files.writeString(folder.resolve(e.getKey() + ".snbt"), e.getValue().m_7176_(new CompoundTag()).toString());
    }
}
