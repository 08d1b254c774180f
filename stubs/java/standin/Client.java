// Stand-in host part: the client side; loads the mod's client parts and draws frames by counting.
package standin;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every entity is drawn with yaw 0 and partial tick 1 and the same fixed LIGHT value, while the
 * game passes each entity's interpolated yaw, the frame's partial tick and the light at that
 * entity.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class Client {
    public record Frame(Map<RenderType, Integer> vertices, int gpuDraws) {}
    private static final int LIGHT = 15728880;
    /** The classpath's assets/<ns>/<path>. */
    public static final ResourceManager RESOURCES = name -> {
        String path = "assets/" + name.getNamespace() + "/" + name.m_135815_();
        var url = Client.class.getClassLoader().getResource(path);
        if (url == null) throw new FileNotFoundException(path);
        return url::openStream;
    };
    public static final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public static final Map<ResourceLocation, BakedModel> models = new HashMap<>();

    public static void start(IEventBus modBus) {
        var register = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(register);
        renderers.clear();
        register.providers.forEach((type, provider) -> renderers.put(type, provider.create(new EntityRendererProvider.Context())));
        var reload = new RegisterClientReloadListenersEvent();
        modBus.post(reload);
        reload.listeners.forEach(l -> l.m_6213_(RESOURCES));
        modBus.post(new RegisterShadersEvent(RESOURCES));
        models.clear();
        ((Registry<Item>) ForgeRegistries.ITEMS).entries.keySet().forEach(key -> {
            try (var in = new InputStreamReader(RESOURCES.m_215593_(new ResourceLocation(key.getNamespace(),
                    "models/item/" + key.m_135815_() + ".json")).m_215507_(), StandardCharsets.UTF_8)) {
                var parent = JsonParser.parseReader(in).getAsJsonObject().get("parent");
                boolean custom = parent != null && parent.getAsString().equals("builtin/entity");
                // This baked model holds only whether the item's JSON parent is builtin/entity,
                // where a baked model in the game also carries quads and display transforms, and
                // items without the custom renderer are never drawn in frame.
                models.put(new ModelResourceLocation(key.getNamespace(), key.m_135815_(), "inventory"), () -> custom);
            } catch (IOException e) {
                // an item without a model file has no model
            }
        });
        modBus.post(new ModelEvent.ModifyBakingResult(models));
    }

    public static Frame frame(Level level, Player player) {
        long start = System.nanoTime();
        int draws = VertexBuffer.draws;
        var mc = Minecraft.m_91087_();
        var camera = mc.f_91063_.m_109153_().position = player.m_146892_();
        Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        MultiBufferSource source = type -> buffers.computeIfAbsent(type, t -> new BufferBuilder(256));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY));
        for (Entity e : level.entities()) {
            EntityRenderer renderer = renderers.get(e.getType());
            if (renderer == null) continue;
            var pose = new PoseStack();
            var at = e.m_20182_().m_82546_(camera);
            pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
            renderer.m_7392_(e, 0, 1, pose, source, LIGHT);
        }
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41619_()) continue;
            var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            var pose = new PoseStack();
            var model = models.get(new ModelResourceLocation(key.getNamespace(), key.m_135815_(), "inventory"));
            if (model != null && model.applyTransform(ItemDisplayContext.GUI, pose, false).m_7521_())
                stack.m_41720_().initializeClient(x -> {
                    if (x.getCustomRenderer() != null) x.getCustomRenderer().m_108829_(stack, ItemDisplayContext.GUI, pose, source, LIGHT, OverlayTexture.f_118083_);
                });
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL));
        // The rate comes from this one call's time, so 2 ms gives 500, whereas the game's fps
        // counts the frames drawn over each second.
        mc.fps = (int) (1e9 / Math.max(1, System.nanoTime() - start));
        Map<RenderType, Integer> vertices = new LinkedHashMap<>();
        buffers.forEach((type, b) -> vertices.put(type, b.vertices));
        return new Frame(vertices, VertexBuffer.draws - draws);
    }
}
