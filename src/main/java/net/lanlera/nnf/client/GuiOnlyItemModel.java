/*
 * Wraps a baked item model so that, in the GUI context, applyTransform returns an inner wrapper
 * instead of the transformed original, while other contexts pass through.
 */
package net.lanlera.nnf.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.client.model.BakedModelWrapper;

public final class GuiOnlyItemModel extends BakedModelWrapper<BakedModel> {
    private final BakedModel gui;

    public GuiOnlyItemModel(BakedModel original) {
        super(original);
        // In the GUI the item is drawn by the custom item renderer
        this.gui = new BakedModelWrapper<>(original) {
            @Override public boolean m_7521_() { return true; }
            // The inner wrapper returns itself and leaves the pose untouched, so GUI drawing gets
            // no transform from the model.
            @Override public BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean left) { return this; }
        };
    }

    @Override
    public BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean left) {
        return context == ItemDisplayContext.GUI ? gui : originalModel.applyTransform(context, pose, left);
    }
}
