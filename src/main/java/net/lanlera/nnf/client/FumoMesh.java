/*
 * Loads four detail levels of the built-in plush mesh from binary resources on each reload. It
 * picks one of them per draw from the squared distance and the quality setting. Slots 0 to 3 hold
 * the plain, balanced, fast and far files, and render draws the chosen slot through the cached
 * path, falling back to a buffered draw.
 */
package net.lanlera.nnf.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.DataInputStream;
import java.io.IOException;

import net.lanlera.nnf.RenderSettings;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class FumoMesh implements ResourceManagerReloadListener {
    public static final FumoMesh INSTANCE = new FumoMesh();
    private static final ResourceLocation TEXTURE = new ResourceLocation("nef", "textures/entity/cirno.png");
    private final StaticMesh[] meshes = new StaticMesh[4];

    @Override
    public void m_6213_(ResourceManager manager) {
        String[] suffix = {"", "_balanced", "_fast", "_far"};
        for (int lod = 0; lod < 4; lod++) {
            if (meshes[lod] != null) meshes[lod].close();
            // Layout: magic, vertex count, index count, 8 floats per vertex, then the indices
            try (var in = new DataInputStream(manager.m_215593_(
                    new ResourceLocation("nef", "models/entity/cirno" + suffix[lod] + ".fmesh")).m_215507_())) {
                if (in.readInt() != 0x46554d4f) throw new IOException("Invalid Fumo mesh magic");
                int count = in.readInt(), ic = in.readInt();
                // A header outside 1 to 100,000 vertices or 3 to 300,000 indices, or with a
                // partial triangle, is rejected before any array is sized.
                if (count < 1 || count > 100_000 || ic < 3 || ic > 300_000 || ic % 3 != 0) throw new IOException("Invalid mesh size");
                // Stored as 12 floats per vertex, like the GLB meshes: the 8 floats read from the
                // file, then RGBA fixed at 1 so the texture is not tinted.
                float[] v = new float[count * 12];
                int[] indices = new int[ic];
                for (int i = 0; i < count; i++) {
                    for (int c = 0; c < 8; c++) v[i * 12 + c] = in.readFloat();
                    for (int c = 8; c < 12; c++) v[i * 12 + c] = 1f;
                }
                for (int i = 0; i < ic; i++) {
                    indices[i] = in.readInt();
                    // Every index is checked against the vertex count while it is read.
                    if (indices[i] < 0 || indices[i] >= count) throw new IOException("Invalid index");
                }
                meshes[lod] = new StaticMesh(v, indices, false);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot load Cirno LOD " + lod, e);
            }
        }
    }

    public static int lod(double distanceSquared) {
        var q = RenderSettings.QUALITY.get();
        // Thresholds are squared distances. From 24 units on the level is always 3. With FAST the
        // level is 3 from 12 units and 2 nearer. Otherwise it is 2 from 12 units, 0 under 6 units
        // on HIGH, and 1 for the rest, so 50 on HIGH (about 7 units) gives 1.
        if (distanceSquared >= 24 * 24) return 3;
        if (q == RenderSettings.Quality.FAST) return distanceSquared >= 12 * 12 ? 3 : 2;
        if (distanceSquared >= 12 * 12) return 2;
        return q == RenderSettings.Quality.HIGH && distanceSquared < 6 * 6 ? 0 : 1;
    }

    public void render(PoseStack pose, MultiBufferSource buffers, int light, double distanceSquared, boolean cacheAllowed) {
        StaticMesh m = meshes[lod(distanceSquared)];
        // Null until a reload has loaded this level.
        if (m == null) return;
        if (!m.drawCached(pose, TEXTURE, light, cacheAllowed))
            m.drawBuffered(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light);
    }
}
