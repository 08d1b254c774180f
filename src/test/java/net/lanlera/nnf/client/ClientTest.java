/*
 * Tests the client side against the shared test game. Each test starts from an empty world, places
 * plushes, and draws one frame with Client.frame. It then counts the vertices sent to each render
 * type and texture, or reads the GPU draw and triangle metrics. Global render settings, the shader
 * and the model files are shared, so tests that change them put them back.
 */
package net.lanlera.nnf.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import net.lanlera.nnf.FumoEntity;
import net.lanlera.nnf.Nnf;
import net.lanlera.nnf.RenderSettings;
import net.lanlera.nnf.RenderSettings.Quality;
import net.lanlera.nnf.TestGame;
import net.lanlera.nnf.TestGlb;
import net.lanlera.nnf.model.ModelCatalog;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;

/** The client jobs: /nefclient, plush and item drawing, LODs, the GPU cache, inventory icons and frame metrics. */
class ClientTest {
    /**
     * The two textures plush geometry is counted against in the vertices helper below.
     */
    static final ResourceLocation WHITE = new ResourceLocation("nef", "textures/entity/white.png"), CIRNO = new ResourceLocation("nef", "textures/entity/cirno.png");
    ServerLevel level;
    ServerPlayer player;

    /**
     * Discards every entity left by earlier tests, ticks the level once, and makes a fresh player,
     * so each frame sees only this test's plushes.
     */
    @BeforeEach void emptyWorld() throws Exception {
        TestGame.start();
        level = Game.server.m_129783_();
        level.entities().forEach(Entity::m_146870_);
        level.tick();
        player = new ServerPlayer(level);
        // Turns the GPU cache back on each time, because some tests switch it off.
        RenderSettings.GPU_CACHE.set(true);
    }
    /**
     * Places a plush holding the given model's item at (0, 0, 2).
     */
    FumoEntity plush(String model) {
        FumoEntity fumo = new FumoEntity(Nnf.FUMO.get(), level);
        fumo.setStoredItem(ModelCatalog.item(model));
        fumo.m_146884_(new Vec3(0, 0, 2));
        level.m_7967_(fumo);
        return fumo;
    }
    /**
     * Vertices drawn in this frame into the render type built from this kind and texture; 0 when
     * nothing used it.
     */
    int vertices(Client.Frame frame, String kind, ResourceLocation texture) { return frame.vertices().getOrDefault(new RenderType(kind, texture), 0); }

    @Test void clientCommandsSaveSettingsAndShowStats() throws Exception {
        CommandSourceStack source = new CommandSourceStack(Game.server, player, 0, false);
        Game.clientCommands.execute("nefclient quality fast", source);
        Game.clientCommands.execute("nefclient cache off", source);
        String saved = Files.readString(FMLPaths.CONFIGDIR.get().resolve("nef-render.toml"));
        // Both changes are written to nef-render.toml in the config folder as they are made.
        assertTrue(saved.contains("quality = FAST") && saved.contains("gpuCache = false"));
        plush("cirno");
        Client.frame(level, player);
        assertTrue(TestGame.out(() -> { try { Game.clientCommands.execute("nefclient stats", source); } catch (Exception e) { throw new AssertionError(e); } })
                .contains("0 GPU mesh draws; 12 body triangles; 48 CPU-emitted body vertices"));
        // Restores the quality other tests expect.
        Game.clientCommands.execute("nefclient quality balanced", source);
    }

    @Test void pettedPlushWithArrowsDrawsHandAndArrowsAndMetricsCountOneFrame() {
        FumoEntity fumo = plush("cirno");
        // A plain plush draws nothing in the white texture.
        assertEquals(0, vertices(Client.frame(level, player), "entity_cutout_no_cull", WHITE));
        fumo.embedArrow(fumo.bodyCenter(), new Vec3(1, 0, 0));
        fumo.m_6096_(player, InteractionHand.MAIN_HAND);
        // Embedding an arrow and petting add 11 white boxes of 24 vertices each, six faces of four
        // vertices, split 4 and 7.
        assertEquals(4 * 24 + 7 * 24, vertices(Client.frame(level, player), "entity_cutout_no_cull", WHITE));
        // Drawing a second frame shows the metrics hold only the last frame: one cached body draw
        // of 12 triangles, not twice that.
        Client.frame(level, player);
        assertEquals(1, RenderMetrics.lastGpuDraws);
        assertEquals(12, RenderMetrics.lastTriangles);
    }

    @Test void lodByDistanceAndQuality() {
        // One row per quality, in declaration order, and one column per distance. Higher rows pick
        // a lower LOD close up: the last row starts at 0, while the first never goes below 2.
        int[][] expected = { { 2, 2, 3, 3 }, { 1, 1, 2, 3 }, { 0, 1, 2, 3 } };
        for (Quality q : Quality.values()) {
            RenderSettings.QUALITY.set(q);
            // lod takes the squared distance, so the columns are 0, 7, 13 and 25 blocks.
            for (int i = 0; i < 4; i++) assertEquals(expected[q.ordinal()][i], FumoMesh.lod(new double[] { 0, 7 * 7, 13 * 13, 25 * 25 }[i]));
        }
        // Puts the shared quality back to BALANCED.
        RenderSettings.QUALITY.set(Quality.BALANCED);
    }

    @Test void customModelsBatchPartsDrawCachedOnlyWithShaderAndFallBackToCirno() throws Exception {
        TestGlb g = new TestGlb();
        g.acc("VEC3", 0, 0, 0, 1, 0, 0, 0, 1, 0);
        g.add("materials", "{}");
        g.add("materials", "{alphaMode:'BLEND'}");
        // Three parts: one with no material, one opaque, and one blended.
        g.mesh("{attributes:{POSITION:0}}", "{attributes:{POSITION:0},material:0}", "{attributes:{POSITION:0},material:1}");
        g.write(TestGame.MODELS.resolve("parts.glb"));
        ModelCatalog.load();
        // The catalog reload picks up the new file; the client reload then builds its model for
        // drawing.
        CustomModels.INSTANCE.m_6213_(Client.RESOURCES);
        plush("parts");
        Client.Frame frame = Client.frame(level, player);
        // The two non-blended parts make one batched GPU draw, while the blended one is drawn on
        // the CPU as 4 vertices.
        assertEquals(1, frame.gpuDraws());
        assertEquals(4, vertices(frame, "entity_translucent", WHITE));
        var shader = StaticMesh.shader;
        // Without the shader nothing is cached; the two opaque parts are drawn on the CPU as 4
        // vertices each. The shader is restored at once for later tests.
        StaticMesh.shader = null;
        frame = Client.frame(level, player);
        StaticMesh.shader = shader;
        assertEquals(0, frame.gpuDraws());
        assertEquals(8, vertices(frame, "entity_cutout_no_cull", WHITE));
        level.entities().forEach(Entity::m_146870_);
        plush("gone");
        RenderSettings.GPU_CACHE.set(false);
        // A plush whose model has no GLB is drawn as Cirno: 48 vertices in Cirno's texture with
        // the cache off.
        assertEquals(48, vertices(Client.frame(level, player), "entity_cutout_no_cull", CIRNO));
    }

    @Test void itemsDrawIconsInTheInventoryAndModelsInHand() {
        // Each custom model gets a 96-pixel-wide inventory icon texture.
        assertEquals(96, ((DynamicTexture) Minecraft.m_91087_().m_91097_().textures.get(new ResourceLocation("nef", "inventory/star"))).image.image.getWidth());
        player.m_150109_().items[0] = ModelCatalog.item("test_scan");
        player.m_150109_().items[1] = ModelCatalog.item("cirno");
        RenderSettings.GPU_CACHE.set(false);
        Client.Frame frame = Client.frame(level, player);
        // In the inventory, test_scan draws as a single 4-vertex icon quad in its icon texture,
        // while Cirno draws its full 48-vertex body.
        assertEquals(4, vertices(frame, "entity_translucent", new ResourceLocation("nef", "inventory/test_scan")));
        assertEquals(48, vertices(frame, "entity_cutout_no_cull", CIRNO));
        Map<RenderType, BufferBuilder> drawn = new HashMap<>();
        // The buffer source makes one BufferBuilder per render type asked for, so drawn collects
        // what the in-hand draw emits.
        CustomItemRenderer.instance().m_108829_(player.m_150109_().m_8020_(0), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), t -> drawn.computeIfAbsent(t, x -> new BufferBuilder(0)), 0, 0);
        // In hand the full model is drawn: 10,000 triangles at four vertices each give 40,000.
        assertEquals(40000, drawn.values().iterator().next().vertices);
    }
}
