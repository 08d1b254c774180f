// Stand-in for Minecraft's RecipeManager: recipes read from data/<ns>/recipes/<name>.json on the classpath.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    public Optional<JsonObject> m_44043_(ResourceLocation id) {
        // Parses the file on each call and gives empty on any error; Minecraft's looks up recipes
        // loaded at reload.
        try (InputStream in = RecipeManager.class.getResourceAsStream("/data/" + id.getNamespace() + "/recipes/" + id.m_135815_() + ".json")) {
            return in == null ? Optional.empty() : Optional.of(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) { return Optional.empty(); }
    }
}
