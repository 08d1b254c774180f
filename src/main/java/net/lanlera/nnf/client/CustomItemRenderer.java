/*
 * Item renderer, created once and reused, that sends GUI drawing to the inventory icon cache and
 * every other context to the stack's custom model or the built-in plush.
 */
package net.lanlera.nnf.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.lanlera.nnf.model.ModelCatalog;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class CustomItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static CustomItemRenderer instance;
    /**
     * Built on first use rather than at class load, because the constructor reads from the
     * Minecraft client.
     */
    public static CustomItemRenderer instance() { return instance == null ? instance = new CustomItemRenderer() : instance; }
    private CustomItemRenderer() { super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_()); }
    @Override public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack ps, MultiBufferSource buffers, int light, int overlay) {
        if (context == ItemDisplayContext.GUI) {
            InventoryIcons.INSTANCE.render(ModelCatalog.id(stack), ps, buffers);

        } else {
            ps.m_85836_();
            ps.m_85837_(.5, .5, .5);
            ps.m_85841_(1.1f, 1.1f, 1.1f);
            // Distance zero and caching off, so the built-in fallback picks the most detailed
            // level the quality setting allows.
            CustomModels.renderOrBuiltin(ModelCatalog.id(stack), ps, buffers, light, 0, false);
            ps.m_85849_();
        }
    }
}
