// Stand-in for Minecraft's MutableComponent: text with a style; translations come from assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, JsonObject> LANG = new HashMap<>();
    private final String text;
    private final Object[] args;
    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }
    /**
     * The style is dropped here, whereas Minecraft sets it on the component.
     */
    public MutableComponent m_130940_(ChatFormatting style) { return this; }

    @Override public String getString() {
        if (args == null) return text;
        String[] parts = text.split("\\.");
        JsonObject lang = LANG.computeIfAbsent(parts.length > 1 ? parts[1] : "minecraft", ns -> {
            try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) { return new JsonObject(); }
        });
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        return String.format(lang.has(text) ? lang.get(text).getAsString() : text, shown);
    }
    @Override public String toString() { return getString(); }
}
