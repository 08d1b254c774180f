/*
 * Draws the plush entity. It draws the model through CustomModels, squashed while petted and
 * placed by the entity's offset, orientation and scale. It then adds up to 16 stuck arrows read
 * from the entity's tag list and, during petting, a hand. The arrows and the hand are boxes in
 * vertex colour on the white texture, and box and face write their quads straight into the
 * consumer using the current pose.
 */
package net.lanlera.nnf.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.lanlera.nnf.FumoEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FumoRenderer extends EntityRenderer<FumoEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("nef", "textures/entity/cirno.png");
    private static final ResourceLocation WHITE = new ResourceLocation("nef", "textures/entity/white.png");

    public FumoRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = .29f;
    }

    @Override public ResourceLocation m_5478_(FumoEntity entity) { return TEXTURE; }

    @Override
    public void m_7392_(FumoEntity entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        float size = entity.getPlushScale();
        // Recomputed every frame from the plush scale, and 0.29 matches the constructor's value at
        // scale 1.
        f_114477_ = .29f * size;
        float t = entity.petProgress(partial);
        boolean pet = t >= 0 && t < 18;
        // Squash the plush while it is being petted
        float press = pet ? (float) Math.pow(Math.sin(t / 6f * Math.PI), 2) : 0;
        pose.m_85836_();
        // At full press the factors are 1.09 across and 0.85 in height, applied outside the
        // entity's own offset and scale.
        pose.m_85841_(1f + press * .09f, 1f - press * .15f, 1f + press * .09f);
        pose.m_85837_(0, entity.centerOffset(partial), 0);
        pose.m_252781_(entity.orientation(partial));
        pose.m_85841_(size, size, size);
        // The same squared distance drives the LOD choice and the 24-unit arrow cutoff below.
        double distance = entity.m_20238_(Minecraft.m_91087_().f_91063_.m_109153_().m_90583_());
        CustomModels.renderOrBuiltin(entity.getModelId(), pose, buffers, light, distance, !entity.m_142038_());
        var hits = entity.arrows();
        // Requested only when arrows or a hand will be drawn, and otherwise left null while both
        // loops emit nothing.
        var solid = hits.isEmpty() && !pet ? null : buffers.m_6299_(RenderType.m_110458_(WHITE));
        // Stuck arrows: shaft, tip and two fletching fins
        for (int i = 0; i < (distance > 24 * 24 ? 0 : Math.min(hits.size(), 16)); i++) {
            CompoundTag a = hits.m_128728_(i);
            pose.m_85836_();
            pose.m_252880_(a.m_128457_("X"), a.m_128457_("Y"), a.m_128457_("Z"));
            Vector3f dir = new Vector3f(a.m_128457_("DX"), a.m_128457_("DY"), a.m_128457_("DZ"));
            // A near-zero direction cannot be normalised, so it defaults to +Z.
            if (dir.lengthSquared() < .0001f) dir.set(0, 0, 1);
            // Turns local +Z onto the stored direction, so the shaft extends back to z=-0.47 with
            // the tip at the origin.
            pose.m_252781_(new Quaternionf().rotationTo(new Vector3f(0, 0, 1), dir.normalize()));
            box(pose, solid, -.009f, -.009f, -.47f, .009f, .009f, .025f, 130, 91, 48, light);
            box(pose, solid, -.018f, -.018f, -.018f, .018f, .018f, .035f, 160, 166, 170, light);
            box(pose, solid, -.055f, -.004f, -.45f, .055f, .004f, -.32f, 230, 231, 216, light);
            box(pose, solid, -.004f, -.055f, -.45f, .004f, .055f, -.32f, 230, 231, 216, light);
            pose.m_85849_();
        }
        // The model frame ends here, so the hand ignores the plush orientation and squash and uses
        // only yaw, size and press.
        pose.m_85849_();
        if (pet) {
            // Petting hand: wrist, palm, four fingers and thumb
            pose.m_85836_();
            // Height is twice the centre offset, plus 0.12 scaled at rest, and 0.08 scaled below
            // it at full press, so the hand sinks as the plush flattens.
            pose.m_85837_(0, entity.centerOffset(partial) * 2 + (.12 - press * .2) * size, 0);
            pose.m_252781_(Axis.f_252436_.m_252977_(entity.renderYaw(partial)));
            pose.m_252781_(Axis.f_252403_.m_252977_(-8 + press * 8));
            pose.m_85841_(size, size, size);
            box(pose, solid, -.07f, .015f, -.2f, .07f, .085f, -.07f, 242, 208, 180, light);
            box(pose, solid, -.13f, -.005f, -.1f, .13f, .065f, .1f, 250, 219, 190, light);
            for (int i = 0; i < 4; i++) {
                float x = -.124f + i * .063f;
                // Fingers start 0.063 apart, and the outer two (i 0 and 3) are 0.025 shorter.
                box(pose, solid, x, 0, .07f, x + .055f, .05f, .2f - (i == 0 || i == 3 ? .025f : 0f), 250, 219, 190, light);
            }
            box(pose, solid, .11f, -.018f, -.07f, .19f, .04f, .045f, 245, 211, 181, light);
            pose.m_85849_();
        }
        super.m_7392_(entity, yaw, partial, pose, buffers, light);
    }

    private static void box(PoseStack ps, VertexConsumer v, float x0, float y0, float z0, float x1, float y1, float z1, int r, int g, int b, int light) {
        face(ps, v, new float[]{x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0}, 0, 0, -1, r, g, b, light);
        face(ps, v, new float[]{x1, y0, z1, x1, y1, z1, x0, y1, z1, x0, y0, z1}, 0, 0, 1, r, g, b, light);
        face(ps, v, new float[]{x0, y0, z1, x0, y1, z1, x0, y1, z0, x0, y0, z0}, -1, 0, 0, r, g, b, light);
        face(ps, v, new float[]{x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1}, 1, 0, 0, r, g, b, light);
        face(ps, v, new float[]{x0, y0, z1, x0, y0, z0, x1, y0, z0, x1, y0, z1}, 0, -1, 0, r, g, b, light);
        face(ps, v, new float[]{x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0}, 0, 1, 0, r, g, b, light);
    }

    private static void face(PoseStack ps, VertexConsumer v, float[] xyz, float nx, float ny, float nz, int r, int g, int b, int light) {
        // UV follows the corner order (0,0), (1,0), (1,1), (0,1), so each face spans the whole
        // texture.
        for (int i = 0; i < 4; i++) v.m_252986_(ps.m_85850_().m_252922_(), xyz[i * 3], xyz[i * 3 + 1], xyz[i * 3 + 2])
                .m_6122_(r, g, b, 255).m_7421_(i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(ps.m_85850_().m_252943_(), nx, ny, nz).m_5752_();
    }
}
