/*
 * Renders a model into a 96×96 ARGB image with a small software rasterizer. bake turns every
 * vertex by a fixed view rotation and keeps its x, y, depth and a shade value, then rescales all
 * parts together so the model's larger extent spans 86 pixels centred in the image. Opaque parts
 * are drawn first in part order, then blended parts, each triangle through triangle(), which
 * shares one depth buffer: opaque pixels write depth, blended pixels only test against it.
 * Textures are decoded at most once per distinct byte array.
 */
package net.lanlera.nnf.model;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.joml.Matrix3f;
import org.joml.Vector3f;

public final class InventoryThumbnail {
    /**
     * Sets the image width and height, the depth buffer size and the pixel clamps in triangle.
     */
    public static final int SIZE = 96;

    private InventoryThumbnail() {}

    public static BufferedImage bake(GlbModel.Model model) throws IOException {
        // A 200 degree turn about Y, then an 18 degree tilt about X; the projection is
        // orthographic, as z is only kept as depth.
        var view = new Matrix3f().rotationX((float) Math.toRadians(18)).rotateY((float) Math.toRadians(200));
        List<float[]> projected = new ArrayList<>();

        // Bounds start at the infinities so the first vertex sets them; they span every part, so
        // all parts share one scale.
        float minX = Float.POSITIVE_INFINITY, minY = minX, maxX = -minX, maxY = -minX;
        // Normals are turned by the same view, so this direction is in view space.
        Vector3f light = new Vector3f(-0.4F, 0.8F, 1F).normalize();

        // per vertex: projected x, y, depth and shade
        for (GlbModel.Part part : model.parts()) {
            float[] v = part.vertices();
            // Four output floats for each 12-float vertex.
            float[] p = new float[v.length / 12 * 4];
            int i = 0, j = 0;

            while (i < v.length) {
                Vector3f pos = view.transform(new Vector3f(v[i], v[i + 1], v[i + 2]));
                p[j] = pos.x;
                p[j + 1] = pos.y;
                p[j + 2] = pos.z;

                Vector3f n = view.transform(new Vector3f(v[i + 3], v[i + 4], v[i + 5]));
                // Lit shade runs from 0.58 for faces turned away from the light up to 1.0 for
                // faces facing it.
                p[j + 3] = part.material().unlit()
                        ? 1F
                        : 0.58F + 0.42F * Math.max(0F, n.dot(light));

                minX = Math.min(minX, pos.x);
                maxX = Math.max(maxX, pos.x);
                minY = Math.min(minY, pos.y);
                maxY = Math.max(maxY, pos.y);

                i += 12;
                j += 4;
            }

            projected.add(p);
        }

        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        float[] depth = new float[SIZE * SIZE];
        Arrays.fill(depth, Float.NEGATIVE_INFINITY);

        // Example: an extent of 2 units gives 43 pixels per unit; 86 of 96 pixels leaves 5 on each
        // side. The 1e-6 floor avoids division by zero for a flat or single-point model.
        float scale = 86F / Math.max(1e-6F, Math.max(maxX - minX, maxY - minY));
        for (float[] p : projected) {
            for (int i = 0; i < p.length; i += 4) {
                // Centred on pixel 48; y is flipped because image rows grow downward.
                p[i] = (p[i] - (minX + maxX) / 2F) * scale + SIZE / 2F;
                p[i + 1] = SIZE / 2F - (p[i + 1] - (minY + maxY) / 2F) * scale;
            }
        }

        // Keyed by array identity: parts sharing one array decode it once, while equal bytes in
        // separate arrays decode separately.
        IdentityHashMap<byte[], BufferedImage> textures = new IdentityHashMap<>();

        // opaque parts first, then blended parts
        for (boolean blend : new boolean[]{false, true}) {
            for (int pi = 0; pi < model.parts().size(); pi++) {
                GlbModel.Part part = model.parts().get(pi);
                GlbModel.Material mat = part.material();

                if (mat.blend() != blend) continue;

                BufferedImage texture = null;
                if (mat.png() != null) {
                    texture = textures.get(mat.png());
                    if (texture == null) {
                        texture = ImageIO.read(new ByteArrayInputStream(mat.png()));
                        // ImageIO.read returns null for undecodable data, and that fails the whole
                        // bake.
                        if (texture == null) throw new IOException("Invalid thumbnail texture");
                        textures.put(mat.png(), texture);
                    }
                }

                float[] p = projected.get(pi);
                int[] indices = part.indices();

                if (blend) {
                    // blended triangles are drawn back to front
                    Integer[] order = new Integer[indices.length / 3];
                    for (int t = 0; t < order.length; t++) order[t] = t * 3;

                    // Sorting by the depth sum gives the same order as the mean; larger z is
                    // nearer, so farther triangles come first.
                    Arrays.sort(
                            order,
                            Comparator.comparingDouble(t ->
                                    p[indices[t] * 4 + 2]
                                            + p[indices[t + 1] * 4 + 2]
                                            + p[indices[t + 2] * 4 + 2]
                            )
                    );

                    for (int t : order) triangle(image, depth, part, p, texture, t);
                } else {
                    // Order does not matter here, since the depth buffer settles overlap.
                    for (int t = 0; t < indices.length; t += 3) {
                        triangle(image, depth, part, p, texture, t);
                    }
                }
            }
        }

        return image;
    }

    /**
     * Fills one triangle starting at offset t; colour, shade and UV are interpolated linearly in
     * screen space, which holds exactly for this orthographic view.
     */
    private static void triangle(
            BufferedImage image,
            float[] depth,
            GlbModel.Part part,
            float[] p,
            BufferedImage tex,
            int t
    ) {
        int a = part.indices()[t];
        int b = part.indices()[t + 1];
        int c = part.indices()[t + 2];

        float ax = p[a * 4], ay = p[a * 4 + 1];
        float bx = p[b * 4], by = p[b * 4 + 1];
        float cx = p[c * 4], cy = p[c * 4 + 1];

        // Twice the signed area; dividing the weights by it makes both windings work, so nothing
        // is back-face culled, and near-zero areas are skipped to avoid huge weights.
        float area = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
        if (Math.abs(area) < 1e-7) return;

        // The bounding box is clamped to the image, clipping any part outside it.
        int x0 = Math.max(0, (int) Math.floor(Math.min(ax, Math.min(bx, cx))));
        int x1 = Math.min(SIZE - 1, (int) Math.ceil(Math.max(ax, Math.max(bx, cx))));
        int y0 = Math.max(0, (int) Math.floor(Math.min(ay, Math.min(by, cy))));
        int y1 = Math.min(SIZE - 1, (int) Math.ceil(Math.max(ay, Math.max(by, cy))));

        float[] v = part.vertices();
        GlbModel.Material m = part.material();

        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                float px = x + 0.5F, py = y + 0.5F;

                // barycentric weights of the pixel centre
                float wa = ((bx - px) * (cy - py) - (by - py) * (cx - px)) / area;
                float wb = ((cx - px) * (ay - py) - (cy - py) * (ax - px)) / area;
                float wc = 1F - wa - wb;

                // The centre lies outside the triangle; a centre exactly on a shared edge has
                // weight 0 and is drawn by both neighbours.
                if (wa < 0F || wb < 0F || wc < 0F) continue;

                float z = p[a * 4 + 2] * wa + p[b * 4 + 2] * wb + p[c * 4 + 2] * wc;
                int at = y * SIZE + x;

                // Larger z is nearer; equal depth passes, so a later triangle at the same depth
                // overwrites.
                if (z < depth[at]) continue;

                float u =
                        v[a * 12 + 6] * wa
                                + v[b * 12 + 6] * wb
                                + v[c * 12 + 6] * wc;

                float w =
                        v[a * 12 + 7] * wa
                                + v[b * 12 + 7] * wb
                                + v[c * 12 + 7] * wc;

                // texture coordinates wrap around
                int sample =
                        tex == null
                                ? -1
                                : tex.getRGB(
                                Math.min(tex.getWidth() - 1, (int) ((u - (float) Math.floor(u)) * tex.getWidth())),
                                Math.min(tex.getHeight() - 1, (int) ((w - (float) Math.floor(w)) * tex.getHeight()))
                        );

                // Texel alpha times material alpha times interpolated vertex alpha.
                float baseAlpha =
                        (sample >>> 24) / 255F
                                * m.a()
                                * (v[a * 12 + 11] * wa
                                + v[b * 12 + 11] * wb
                                + v[c * 12 + 11] * wc);

                // The cutoff also applies to opaque parts: a texel alpha of 20/255 (about 0.08) is
                // discarded and leaves depth untouched.
                if (baseAlpha < 0.1F) continue;

                // Opaque pixels replace what is below them.
                float alpha = m.blend() ? baseAlpha : 1F;
                float shade =
                        p[a * 4 + 3] * wa
                                + p[b * 4 + 3] * wb
                                + p[c * 4 + 3] * wc;

                // Texel channel (0 to 255) scaled by material colour, shade and vertex colour;
                // channel() clamps the result.
                float r =
                        (sample >> 16 & 255)
                                * m.r()
                                * shade
                                * (v[a * 12 + 8] * wa
                                + v[b * 12 + 8] * wb
                                + v[c * 12 + 8] * wc);

                float g =
                        (sample >> 8 & 255)
                                * m.g()
                                * shade
                                * (v[a * 12 + 9] * wa
                                + v[b * 12 + 9] * wb
                                + v[c * 12 + 9] * wc);

                float bcol =
                        (sample & 255)
                                * m.b()
                                * shade
                                * (v[a * 12 + 10] * wa
                                + v[b * 12 + 10] * wb
                                + v[c * 12 + 10] * wc);

                // Non-premultiplied "over" blend. Example: alpha 0.5 over an opaque pixel gives oa
                // = 1 and an even mix; over a transparent pixel, oa = alpha and the new colour is
                // kept. oa is at least 0.1 here, so the division is defined.
                int old = image.getRGB(x, y);
                float oldAlpha = (old >>> 24) / 255F;
                float oa = alpha + oldAlpha * (1F - alpha);

                int rr =
                        channel(
                                (r * alpha + (old >> 16 & 255) * oldAlpha * (1F - alpha)) / oa
                        );

                int gg =
                        channel(
                                (g * alpha + (old >> 8 & 255) * oldAlpha * (1F - alpha)) / oa
                        );

                int bb =
                        channel(
                                (bcol * alpha + (old & 255) * oldAlpha * (1F - alpha)) / oa
                        );

                image.setRGB(
                        x,
                        y,
                        channel(oa * 255F) << 24
                                | rr << 16
                                | gg << 8
                                | bb
                );

                // Blended pixels leave depth alone, so later blended triangles behind them still
                // draw.
                if (!m.blend()) depth[at] = z;
            }
        }
    }

    /**
     * Rounds and clamps to 0 to 255; products can exceed 255 when material or vertex colour is
     * above 1.
     */
    private static int channel(float f) {
        return Math.max(0, Math.min(255, Math.round(f)));
    }
}
