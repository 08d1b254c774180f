// Stand-in for Forge's ForgeConfigSpec: values with defaults, saved as `key = value` lines to the registered file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Unlike Forge, which keeps TOML files and corrects invalid entries, this stub reads flat key =
 * value lines with no sections; an unparseable enum keeps its default, but any boolean text other
 * than true reads as false.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;
    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file when it exists; values it lacks or cannot parse keep their defaults. */
    public void load(Path file) throws IOException {
        this.file = file;
        if (!Files.exists(file)) return;
        for (String line : Files.readAllLines(file)) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) continue;
            for (ConfigValue<?> v : values) if (v.key.equals(line.substring(0, eq).trim())) v.parse(line.substring(eq + 1).trim());
        }
    }
    public void save() {
        StringBuilder out = new StringBuilder();
        for (ConfigValue<?> v : values) out.append("# ").append(v.comment).append('\n').append(v.key).append(" = ").append(v.get()).append("\n\n");
        try { Files.createDirectories(file.getParent()); Files.writeString(file, out); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";
        public Builder comment(String comment) { this.comment = comment; return this; }
        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E def) { return add(new EnumValue<>(key, comment, def)); }
        public BooleanValue define(String key, boolean def) { return add(new BooleanValue(key, comment, def)); }
        private <V extends ConfigValue<?>> V add(V v) { values.add(v); comment = ""; return v; }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        final String key, comment;
        private final Function<String, T> parser;
        private T value;
        ConfigValue(String key, String comment, T def, Function<String, T> parser) { this.key = key; this.comment = comment; this.value = def; this.parser = parser; }
        public T get() { return value; }
        public void set(T value) { this.value = value; }
        void parse(String text) { try { value = parser.apply(text); } catch (IllegalArgumentException ignored) {} }
    }
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String key, String comment, E def) { super(key, comment, def, s -> Enum.valueOf(def.getDeclaringClass(), s)); }
    }
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, String comment, boolean def) { super(key, comment, def, Boolean::parseBoolean); }
    }
}
