/*
 * Holds one triangle mesh as interleaved floats plus an index list and draws it either from a GPU
 * vertex buffer or by streaming vertices through a VertexConsumer. drawCached uploads lazily on
 * first use and returns false without drawing when caching is off, not allowed or no shader is
 * set, so a caller can fall back to drawBuffered. Both paths add to the RenderMetrics counters.
 * close frees the GPU buffer, deferring the release to the render thread when called elsewhere.
 */
package net.lanlera.nnf.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.lanlera.nnf.RenderSettings;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class StaticMesh implements AutoCloseable {
    /**
     * Shared by every mesh; while it is null drawCached always declines.
     */
    public static ShaderInstance shader;

    // 12 floats per vertex: position, normal, uv, rgba
    private final float[] vertices;
    /**
     * Three entries per triangle, each one a vertex number that is multiplied by 12 to reach that
     * vertex's floats.
     */
    private final int[] indices;
    private final boolean unlit;
    /**
     * Null until the first cached draw and again after close; a later cached draw rebuilds it.
     */
    private VertexBuffer gpu;

    public StaticMesh(float[] vertices, int[] indices, boolean unlit) {
        this.vertices = vertices;
        this.indices = indices;
        this.unlit = unlit;
    }

    public int triangles() {
        return indices.length / 3;
    }

    private void upload() {
        // Upload happens at most once per buffer; each index writes a full vertex, so shared
        // vertices are duplicated rather than indexed.
        if (gpu != null) return;
        BufferBuilder builder =
                new BufferBuilder(Math.max(256, indices.length * 36));
        // Light is written as 0 here because drawCached passes it per draw through the MeshLight
        // uniform, so one upload serves any light level.
        builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85812_);
        for (int index : indices) {
            int p = index * 12;
            builder.m_5483_(vertices[p], vertices[p + 1], vertices[p + 2])
                    .m_85950_(vertices[p + 8], vertices[p + 9], vertices[p + 10], vertices[p + 11])
                    .m_7421_(vertices[p + 6], vertices[p + 7])
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(0)
                    .m_5601_(vertices[p + 3], vertices[p + 4], vertices[p + 5])
                    .m_5752_();
        }
        // The buffer is bound, filled and unbound in that order, so the next upload or draw
        // rebinds it and never finds it still bound from here.
        gpu = new VertexBuffer(VertexBuffer.Usage.STATIC);
        gpu.m_85921_();
        gpu.m_231221_(builder.m_231175_());
        VertexBuffer.m_85931_();
    }

    /**
     * A false result means nothing was drawn and nothing was counted.
     */
    public boolean drawCached(PoseStack pose, ResourceLocation texture, int light, boolean allowed) {
        if (!allowed || !RenderSettings.GPU_CACHE.get() || shader == null) return false;

        upload();

        RenderType type = RenderType.m_110458_(texture);
        // The render type's setup is paired with its clear in finally, so GL state is restored
        // even if a uniform lookup or the draw throws.
        type.m_110185_();
        try {
            shader.m_173356_("MeshPose").m_5679_(pose.m_85850_().m_252922_());
            shader.m_173356_("MeshNormal").m_200759_(pose.m_85850_().m_252943_());

            // full-bright light when unlit; the shader takes block and sky light as separate values
            int packedLight = unlit ? 15728880 : light;
            // Example: light 0x00A00050 gives (0x0050 >> 4) = 5 for block and (0x00A0 >> 4) = 10
            // for sky.
            shader.m_173356_("MeshLight").m_7971_(
                    (packedLight & 0xffff) >> 4,
                    packedLight >>> 16 >> 4
            );

            gpu.m_85921_();
            gpu.m_253207_(
                    RenderSystem.getModelViewMatrix(),
                    RenderSystem.getProjectionMatrix(),
                    shader
            );
            VertexBuffer.m_85931_();

            // Counted only after the draw call returned, so a throw above leaves the counters
            // unchanged.
            RenderMetrics.gpuDraws++;
            RenderMetrics.triangles += triangles();
        } finally {
            type.m_110188_();
        }

        return true;
    }

    /**
     * Fallback that transforms every vertex by the pose on the CPU each call and stores the light
     * in each vertex.
     */
    public void drawBuffered(PoseStack pose, VertexConsumer out, int light) {
        int packedLight = unlit ? 15728880 : light;

        // each triangle is emitted as a degenerate quad by repeating its last vertex
        for (int i = 0; i < indices.length; i += 3) {
            vertex(pose, out, indices[i], packedLight);
            vertex(pose, out, indices[i + 1], packedLight);
            vertex(pose, out, indices[i + 2], packedLight);
            vertex(pose, out, indices[i + 2], packedLight);
        }

        RenderMetrics.triangles += triangles();
        RenderMetrics.cpuVertices += (indices.length / 3) * 4;
    }

    private void vertex(PoseStack pose, VertexConsumer out, int idx, int light) {
        int p = idx * 12;
        out.m_252986_(pose.m_85850_().m_252922_(), vertices[p], vertices[p + 1], vertices[p + 2])
                .m_85950_(vertices[p + 8], vertices[p + 9], vertices[p + 10], vertices[p + 11])
                .m_7421_(vertices[p + 6], vertices[p + 7])
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(pose.m_85850_().m_252943_(), vertices[p + 3], vertices[p + 4], vertices[p + 5])
                .m_5752_();
    }

    @Override
    public void close() {
        // Clearing the field first makes a second close a no-op.
        VertexBuffer old = gpu;
        gpu = null;
        if (old == null) return;

        // Off the render thread the buffer is queued with recordRenderCall, which runs it on the
        // render thread later.
        if (RenderSystem.isOnRenderThread()) {
            old.close();
        } else {
            RenderSystem.recordRenderCall(old::close);
        }
    }
}
