// Stand-in for Minecraft's OverlayTexture: the packed coordinates of no overlay.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 0;
}
