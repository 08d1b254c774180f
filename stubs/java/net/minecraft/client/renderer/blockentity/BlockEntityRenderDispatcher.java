// Stand-in for Minecraft's BlockEntityRenderDispatcher: only passed to item renderers.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {}
