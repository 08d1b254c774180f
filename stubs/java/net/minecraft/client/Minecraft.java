// Stand-in for Minecraft's Minecraft: the client with its texture manager, camera and fps.
package net.minecraft.client;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final TextureManager textures = new TextureManager();
    public final GameRenderer f_91063_ = new GameRenderer();
    public int fps;
    public static Minecraft m_91087_() { return INSTANCE; }
    public TextureManager m_91097_() { return textures; }
    public int m_260875_() { return fps; }
    /**
     * Both getters below build a new object on each call, whereas Minecraft returns its one shared
     * instance.
     */
    public BlockEntityRenderDispatcher m_167982_() { return new BlockEntityRenderDispatcher(); }
    public EntityModelSet m_167973_() { return new EntityModelSet(); }
}
