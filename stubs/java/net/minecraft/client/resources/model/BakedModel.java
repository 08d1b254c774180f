// Stand-in for Minecraft's BakedModel (with Forge's applyTransform): an item's model.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemDisplayContext;

public interface BakedModel {
    boolean m_7521_();
    /**
     * Leaves the pose as it is, unlike Forge's default, which applies the model's display
     * transform.
     */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean left) { return this; }
}
