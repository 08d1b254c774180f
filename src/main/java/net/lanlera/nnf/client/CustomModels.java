/*
 * Builds GPU meshes for every GLB model in ModelCatalog on each resource reload and draws them by
 * model id. Reload first closes the old meshes and drops the textures it registered. It then
 * uploads each distinct PNG once, tints vertex colours by material, and merges parts that share
 * texture, blend and unlit flags into one StaticMesh. renderOrBuiltin falls back to the built-in
 * plush for ids without an entry.
 */
package net.lanlera.nnf.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lanlera.nnf.model.GlbModel;
import net.lanlera.nnf.model.ModelCatalog;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class CustomModels implements ResourceManagerReloadListener {
    public static final CustomModels INSTANCE = new CustomModels();
    /**
     * Blend groups never take the cached path and use a separate buffered render type.
     */
    private record Draw(StaticMesh mesh, ResourceLocation texture, boolean blend) {}
    private record BatchKey(ResourceLocation texture, boolean blend, boolean unlit) {}
    private record Piece(float[] vertices, int[] indices) {}
    private final Map<String, List<Draw>> draws = new HashMap<>();
    /**
     * Locations registered during the last reload, kept so that the next reload can pass each one
     * to the texture manager before clearing the list.
     */
    private final List<ResourceLocation> textures = new ArrayList<>();

    @Override public void m_6213_(ResourceManager ignored) {
        draws.values().forEach(parts -> parts.forEach(d -> d.mesh.close()));
        draws.clear();
        var manager = Minecraft.m_91087_().m_91097_();
        textures.forEach(manager::m_118513_);
        textures.clear();
        // The same PNG bytes shared by several parts are uploaded only once
        IdentityHashMap<byte[], ResourceLocation> uploaded = new IdentityHashMap<>();
        ModelCatalog.models().forEach((id, model) -> {
            List<Draw> parts = new ArrayList<>();
            Map<BatchKey, List<Piece>> batches = new LinkedHashMap<>();
            int index = 0;
            for (GlbModel.Part part : model.parts()) {
                var m = part.material();
                ResourceLocation texture = new ResourceLocation("nef", "textures/entity/white.png");
                if (m.png() != null) {
                    texture = uploaded.get(m.png());
                    if (texture == null) {
                        try {
                            // Named after the model id and the index of the first part using these
                            // bytes, so part 2 of model fox gives external/fox/2. Later parts that
                            // share the array reuse it.
                            texture = new ResourceLocation("nef", "external/" + id + "/" + index);
                            var dynamic = new DynamicTexture(NativeImage.m_85058_(new ByteArrayInputStream(m.png())));
                            dynamic.m_117960_(true, false);
                            manager.m_118495_(texture, dynamic);
                            textures.add(texture);
                            uploaded.put(m.png(), texture);
                        } catch (IOException e) {
                            throw new IllegalStateException("Cannot upload GLB texture for " + id, e);
                        }
                    }
                }
                // 12 floats per vertex; the last four are RGBA, tinted by the material colour
                float[] v = part.vertices().clone();
                for (int p = 0; p < v.length; p += 12) {
                    // Each channel is multiplied and then clamped to 0 to 1, so vertex red 0.8
                    // times material r 1.5 gives 1.2, which is stored as 1.0.
                    v[p + 8] = clamp(v[p + 8] * m.r());
                    v[p + 9] = clamp(v[p + 9] * m.g());
                    v[p + 10] = clamp(v[p + 10] * m.b());
                    v[p + 11] = clamp(v[p + 11] * m.a());
                }
                // LinkedHashMap keeps the groups in the order their first part appears, and render
                // draws them in that order.
                batches.computeIfAbsent(new BatchKey(texture, m.blend(), m.unlit()), key -> new ArrayList<>())
                        .add(new Piece(v, part.indices()));
                index++;
            }
            // Merge parts with the same texture and flags into one mesh
            batches.forEach((key, pieces) -> {
                int vc = 0, ic = 0;
                for (Piece p : pieces) {
                    vc += p.vertices.length;
                    ic += p.indices.length;
                }
                float[] vertices = new float[vc];
                int[] indices = new int[ic];
                int vo = 0, io = 0;
                for (Piece p : pieces) {
                    System.arraycopy(p.vertices, 0, vertices, vo, p.vertices.length);
                    // Indices are shifted by the number of vertices already copied, which is
                    // vo/12. If the first piece has 30 vertices (360 floats), index 0 of the
                    // second piece becomes 30.
                    for (int ix : p.indices) indices[io++] = ix + vo / 12;
                    vo += p.vertices.length;
                }
                parts.add(new Draw(new StaticMesh(vertices, indices, key.unlit), key.texture, key.blend));
            });
            draws.put(id, parts);
        });
    }

    public boolean render(String id, PoseStack pose, MultiBufferSource buffers, int light, boolean cacheAllowed) {
        List<Draw> data = draws.get(id);
        if (data == null) return false;
        for (var d : data) {
            if (d.blend || !d.mesh.drawCached(pose, d.texture, light, cacheAllowed))
                d.mesh.drawBuffered(pose, buffers.m_6299_(
                        d.blend ? RenderType.m_110473_(d.texture) : RenderType.m_110458_(d.texture)), light);
        }
        // Returns true even for an empty list, so only ids missing from the map fall back to the
        // built-in mesh.
        return true;
    }

    private static float clamp(float f) { return Math.max(0, Math.min(1, f)); }

    public static void renderOrBuiltin(String id, PoseStack pose, MultiBufferSource buffers, int light, double distanceSquared, boolean cacheAllowed) {
        if (INSTANCE.render(id, pose, buffers, light, cacheAllowed)) return;
        pose.m_85836_();
        pose.m_85837_(0, -.36, 0);
        FumoMesh.INSTANCE.render(pose, buffers, light, distanceSquared, cacheAllowed);
        pose.m_85849_();
    }
}
