/*
 * Hooks the mod's client setup into the mod event bus, on the client side only. It binds the plush
 * entity type to FumoRenderer. It registers the mesh, model and icon singletons as reload
 * listeners so each rebuilds when resources reload. It wraps the baked inventory model of one item
 * so GUI drawing goes elsewhere, and it loads the shader that StaticMesh reads from its static
 * field.
 */
package net.lanlera.nnf.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.lanlera.nnf.Nnf;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nef", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Nnf.FUMO.get(), FumoRenderer::new);
    }

    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(FumoMesh.INSTANCE);
        event.registerReloadListener(CustomModels.INSTANCE);
        event.registerReloadListener(InventoryIcons.INSTANCE);
    }

    @SubscribeEvent
    public static void itemModels(ModelEvent.ModifyBakingResult event) {
        // Only this one inventory model location is wrapped, and if nothing is baked under it the
        // map is left as it was.
        var id = new ModelResourceLocation("nef", "cirno_fumo", "inventory");
        BakedModel original = event.getModels().get(id);
        if (original != null) event.getModels().put(id, new GuiOnlyItemModel(original));
    }

    @SubscribeEvent
    public static void shaders(RegisterShadersEvent event) {
        // Cleared first so that a failed load on a later reload leaves no shader from an earlier
        // run, and meshes use buffered drawing until the callback stores the new instance.
        StaticMesh.shader = null;
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                            new ResourceLocation("nef", "cached_mesh"), DefaultVertexFormat.f_85812_),
                    s -> StaticMesh.shader = s);
        } catch (IOException | RuntimeException e) {
            // Without the shader, meshes fall back to buffered drawing
            LogUtils.getLogger().warn("NEF cached shader unavailable; using buffered LOD rendering: {}", e.getMessage());
        }
    }
}
