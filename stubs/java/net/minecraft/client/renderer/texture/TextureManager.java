// Stand-in for Minecraft's TextureManager: the registered textures by location.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, AbstractTexture> textures = new LinkedHashMap<>();
    public void m_118495_(ResourceLocation name, AbstractTexture texture) { textures.put(name, texture); }
    /**
     * This stub only drops the entry, whereas Minecraft also releases the texture.
     */
    public void m_118513_(ResourceLocation name) { textures.remove(name); }
}
