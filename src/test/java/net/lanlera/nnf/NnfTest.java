/*
 * Covers what the mod sets up when it loads and what its items do. This includes the registered
 * items and entity, client renderers and shader, and the tools tab contents. It also covers saves
 * with older namespaces being mapped onto current items, Forge's block-use result on right click,
 * and each item's name and tooltip. Every test shares one game, started once by TestGame.start.
 */
package net.lanlera.nnf;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.lanlera.nnf.client.StaticMesh;
import net.lanlera.nnf.model.ModelCatalog;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Client;
import standin.Game;
import standin.WorldStore;

/** Loading and item jobs: the mod's start, the creative tab, legacy ids, block use, names and tooltips. */
class NnfTest {
    @BeforeAll static void start() throws Exception { TestGame.start(); }

    @Test void startRegistersItemsEntityAndClientParts() {
        // Each of the three items must be registered under the mod's own namespace.
        for (String id : new String[] { "cirno_fumo", "custom_fumo", "plush_resizer" }) assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation(Nnf.ID, id)));
        // The entity is looked up by the literal id nef:fumo, and it must be the very type the mod
        // holds.
        assertSame(Nnf.FUMO.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("nef:fumo")));
        assertTrue(Client.renderers.containsKey(Nnf.FUMO.get()));
        // Loading must also have created the shader that StaticMesh draws with.
        assertNotNull(StaticMesh.shader);
    }

    @Test void toolsTabHoldsCirnoResizerAndEachCustomModel() {
        // The tab lists Cirno and the resizer first, then one stack per custom model found in the
        // models folder, named from its id with underscores shown as spaces.
        assertEquals("[1 Cirno Fumo, 1 Plush Resizer, 1 star Fumo, 1 test scan Fumo]", CreativeModeTabs.TABS.get(CreativeModeTabs.f_256869_).items.toString());
    }

    /**
     * The save uses the fumophysics and nnf namespaces for items and the entity, and the
     * assertions expect every one of them to load as the current items.
     */
    @Test void legacySaveIdsLoadAsNef(@TempDir Path world) throws Exception {
        Files.writeString(world.resolve("level.snbt"), "{Player:{Inventory:[{Slot:0,id:\"fumophysics:cirno_fumo\",Count:1b},{Slot:1,id:\"nnf:plush_resizer\",Count:1b}]},"
                + "Entities:[{id:\"fumophysics:fumo\",Pos:[0.5d,300.0d,0.5d],Item:{id:\"nnf:custom_fumo\",Count:1b,tag:{FumoModel:\"star\"}}}]}");
        var level = Game.server.m_129783_();
        ServerPlayer player = new ServerPlayer(level);
        WorldStore.load(world, level, player);
        assertSame(Nnf.CIRNO.get(), player.m_150109_().m_8020_(0).m_41720_());
        assertSame(Nnf.RESIZER.get(), player.m_150109_().m_8020_(1).m_41720_());
        // No other entity in the shared world sits at y 300, so this finds the plush loaded from
        // the save.
        FumoEntity fumo = (FumoEntity) level.entities().stream().filter(e -> e.m_20186_() == 300).findFirst().orElseThrow();
        assertSame(Nnf.CUSTOM.get(), fumo.m_142340_().m_41720_());
        // Discards the plush so tests that share the world do not see it.
        fumo.m_146870_();
    }

    @Test void plushItemsDenyTheBlocksOwnUse() {
        for (var item : List.of(Nnf.CIRNO.get(), Nnf.RESIZER.get())) {
            var event = new PlayerInteractEvent.RightClickBlock(new ItemStack(item));
            MinecraftForge.EVENT_BUS.post(event);
            // Only the Cirno plush denies the clicked block's own use; the resizer leaves the
            // result at DEFAULT.
            assertEquals(item == Nnf.CIRNO.get() ? Event.Result.DENY : Event.Result.DEFAULT, event.getUseBlock());
        }
    }

    @Test void namesAndTooltips() {
        // An item's text is its name, then two usage lines, then its size and model id.
        assertEquals("test scan Fumo | Right click a block to place, in the air to throw | Right click to pet, sneak and right click to pick up | Size: 1.00x | Model: test_scan", describe(ModelCatalog.item("test_scan")));
        // A model id with no GLB still yields an item whose tooltip says Cirno is drawn in its
        // place.
        assertTrue(describe(ModelCatalog.item("gone")).endsWith("Model: gone | Missing GLB; showing Cirno fallback"));
        ItemStack big = new ItemStack(Nnf.CIRNO.get());
        // A saved FumoScale of 2.5 is shown with two decimals as 2.50x.
        big.m_41784_().m_128350_("FumoScale", 2.5F);
        assertTrue(describe(big).matches("Cirno Fumo \\|.*\\| Size: 2.50x"));
        assertEquals("Plush Resizer | Right click a plush to grow it by 0.25x | Sneak and right click to shrink it | Size range: 0.25x to 3.0x", describe(new ItemStack(Nnf.RESIZER.get())));
    }
    /**
     * Builds the text a player sees: the stack's name first, then the lines the item appends for a
     * null level. These are joined by " | " so a whole tooltip compares as one string.
     */
    private static String describe(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        stack.m_41720_().m_7373_(stack, null, lines, TooltipFlag.NORMAL);
        return String.join(" | ", lines.stream().map(Component::getString).toList());
    }
}
