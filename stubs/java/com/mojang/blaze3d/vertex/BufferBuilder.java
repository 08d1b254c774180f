// Stand-in for Minecraft's BufferBuilder: counts the vertices ended since begin.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public int vertices;
    public record RenderedBuffer(int vertices) {}
    public BufferBuilder(int capacity) {}
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices = 0; }
    /**
     * Only counts; unlike Minecraft's buffer, no vertex data is stored.
     */
    @Override public void m_5752_() { vertices++; }
    public RenderedBuffer m_231175_() { return new RenderedBuffer(vertices); }
}
