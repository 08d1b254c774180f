// Stand-in for Forge's BakedModelWrapper: a model that delegates to the one it wraps.
package net.minecraftforge.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;

public class BakedModelWrapper<T extends BakedModel> implements BakedModel {
    protected final T originalModel;
    public BakedModelWrapper(T originalModel) { this.originalModel = originalModel; }
    @Override public boolean m_7521_() { return originalModel.m_7521_(); }
    /**
     * Returns the inner model's result; Forge's applies the inner transform but returns the
     * wrapper itself.
     */
    @Override public BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean left) { return originalModel.applyTransform(context, pose, left); }
}
