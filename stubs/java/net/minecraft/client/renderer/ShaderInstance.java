// Stand-in for Minecraft's ShaderInstance: reads assets/<ns>/shaders/core/<name>.json and has the uniforms it lists.
package net.minecraft.client.renderer;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();
    /**
     * Only the uniform names are read here; no shader is compiled or linked.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        var file = new ResourceLocation(name.getNamespace(), "shaders/core/" + name.m_135815_() + ".json");
        try (var in = new InputStreamReader(provider.m_215593_(file).m_215507_(), StandardCharsets.UTF_8)) {
            for (var u : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("uniforms"))
                uniforms.put(u.getAsJsonObject().get("name").getAsString(), new AbstractUniform());
        }
    }
    /**
     * An unlisted name gives a fresh uniform here, whereas Minecraft returns null.
     */
    public AbstractUniform m_173356_(String name) { return uniforms.getOrDefault(name, new AbstractUniform()); }
}
