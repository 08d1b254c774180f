// Stand-in for Minecraft's AbstractTexture: a texture on the GPU.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    public void m_117960_(boolean blur, boolean mipmap) {}
}
