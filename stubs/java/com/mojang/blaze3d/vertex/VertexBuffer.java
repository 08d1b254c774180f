// Stand-in for Minecraft's VertexBuffer: an uploaded mesh; draws are counted in draws.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

public class VertexBuffer {
    public static int draws;
    public enum Usage { STATIC, DYNAMIC }
    public VertexBuffer(Usage usage) {}
    public void m_85921_() {}
    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {}
    public static void m_85931_() {}
    /**
     * Only counts; unlike Minecraft's, nothing is drawn.
     */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) { draws++; }
    public void close() {}
}
