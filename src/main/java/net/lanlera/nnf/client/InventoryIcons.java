/*
 * Turns each catalog model into an inventory icon texture on every resource reload, and draws that
 * icon as one flat, full-bright quad. m_6213_ first unregisters the previous reload's textures,
 * then bakes each model, decodes it through PNG bytes into a DynamicTexture and registers it as
 * nef:inventory/<id>. render looks the id up in the map this fills; an id with no icon, such as
 * one whose bake threw, is drawn as the model itself through CustomModels.
 */
package net.lanlera.nnf.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.lanlera.nnf.model.InventoryThumbnail;
import net.lanlera.nnf.model.ModelCatalog;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class InventoryIcons implements ResourceManagerReloadListener {
    public static final InventoryIcons INSTANCE = new InventoryIcons();
    private static final int FULL_BRIGHT = 15728880;
    private final Map<String, ResourceLocation> icons = new HashMap<>();

    @Override public void m_6213_(ResourceManager ignored) {
        var manager = Minecraft.m_91087_().m_91097_();
        // Unregistering before the clear means a model that has left the catalog keeps no texture.
        icons.values().forEach(manager::m_118513_);
        icons.clear();
        ModelCatalog.models().forEach((id, model) -> {
            try {
                var png = new ByteArrayOutputStream();
                // NativeImage is read from an encoded stream, so the baked image makes a round
                // trip through PNG bytes held in memory.
                ImageIO.write(InventoryThumbnail.bake(model), "png", png);
                var texture = new ResourceLocation("nef", "inventory/" + id);
                var dynamic = new DynamicTexture(NativeImage.m_85058_(new ByteArrayInputStream(png.toByteArray())));
                dynamic.m_117960_(true, false);
                manager.m_118495_(texture, dynamic);
                icons.put(id, texture);
            } catch (Exception e) {
                // A failure skips only this model, which gets no map entry, so render draws that
                // model instead.
                LogUtils.getLogger().warn("NEF: skipped inventory icon of {}: {}", id, e.getMessage());
            }
        });
    }

    public void render(String id, PoseStack pose, MultiBufferSource buffers) {
        ResourceLocation icon = icons.get(id);
        if (icon == null) {
            // The model is centred in the unit square and enlarged by 10%, and the push and pop
            // keep this transform off the caller's pose.
            pose.m_85836_();
            pose.m_85837_(.5, .5, .5);
            pose.m_85841_(1.1f, 1.1f, 1.1f);
            CustomModels.renderOrBuiltin(id, pose, buffers, FULL_BRIGHT, 0, false);
            pose.m_85849_();
            return;
        }
        // One quad over the item's square, facing the viewer; the image's top row at the top
        VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(icon));
        for (int i = 0; i < 4; i++) {
            // The corners run (0,0), (1,0), (1,1), (0,1) at z = 0.5, and v = 1 - y gives the top
            // edge v = 0.
            float x = i == 1 || i == 2 ? 1 : 0, y = i >= 2 ? 1 : 0;
            out.m_252986_(pose.m_85850_().m_252922_(), x, y, .5f).m_6122_(255, 255, 255, 255).m_7421_(x, 1 - y)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(pose.m_85850_().m_252943_(), 0, 0, 1).m_5752_();
        }
    }
}
