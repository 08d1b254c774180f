/*
 * Mod entry point. The constructor loads the model catalog first, registers the client render
 * config and puts the item and entity registers on the mod bus. It then hooks game events:
 * projectile hits on plushes, right-clicks on blocks with a plush, command registration and
 * remapping of saved ids. The register fields are static, so they exist before the constructor
 * attaches them to the bus. The creative tab listener reads the catalog once it has been loaded.
 */
package net.lanlera.nnf;

import net.lanlera.nnf.model.ModelCatalog;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod(Nnf.ID)
public final class Nnf {
    public static final String ID = "nef";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    /**
     * All three items are built with m_41487_(1).
     */
    public static final RegistryObject<Item> CIRNO = ITEMS.register("cirno_fumo", () -> new FumoItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CUSTOM = ITEMS.register("custom_fumo", () -> new FumoItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> RESIZER = ITEMS.register("plush_resizer", () -> new PlushResizerItem(new Item.Properties().m_41487_(1)));
    /**
     * The entity size is written as 2 × 0.28 by 2 × 0.36. These are the same half-sizes FumoItem
     * uses to place a plush against a face.
     */
    public static final RegistryObject<EntityType<FumoEntity>> FUMO = ENTITIES.register("fumo", () -> EntityType.Builder
            .<FumoEntity>m_20704_(FumoEntity::new, MobCategory.MISC)
            .m_20699_(0.28F * 2, 0.36F * 2)
            .m_20702_(10).m_20717_(1).m_20719_().m_20712_(ID + ":fumo"));

    public Nnf() {
        // The catalog is loaded before any listener that reads ModelCatalog.models() can run.
        ModelCatalog.load();
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, RenderSettings.SPEC, "nef-render.toml");
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        ENTITIES.register(bus);
        bus.addListener(this::creative);
        MinecraftForge.EVENT_BUS.addListener(Nnf::projectileImpact);
        MinecraftForge.EVENT_BUS.addListener(Nnf::useBlock);
        MinecraftForge.EVENT_BUS.addListener(NefCommands::register);
        MinecraftForge.EVENT_BUS.addListener(Nnf::legacyMappings);
    }

    /** Remaps items and the entity saved under the older mod IDs. */
    private static void legacyMappings(MissingMappingsEvent event) {
        // Ids saved under either older namespace are mapped by path onto the current objects. A
        // path not matched by the switch is left as it is.
        for (String oldId : new String[] { "fumophysics", "nnf" }) {
            for (var mapping : event.getMappings(Registries.f_256913_, oldId)) {
                switch (mapping.getKey().m_135815_()) {
                    case "cirno_fumo" -> mapping.remap(CIRNO.get());
                    case "custom_fumo" -> mapping.remap(CUSTOM.get());
                    case "plush_resizer" -> mapping.remap(RESIZER.get());
                }
            }
            for (var mapping : event.getMappings(Registries.f_256939_, oldId)) {
                if (mapping.getKey().m_135815_().equals("fumo")) mapping.remap(FUMO.get());
            }
        }
    }

    private void creative(BuildCreativeModeTabContentsEvent event) {
        // Only one tab gets entries. It receives the Cirno plush and the resizer, plus one
        // ModelCatalog.item stack per loaded custom model. The custom_fumo item is never added
        // alone.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(CIRNO.get()); event.m_246326_(RESIZER.get());
            ModelCatalog.models().keySet().forEach(id -> event.m_246342_(ModelCatalog.item(id)));
        }
    }

    private static void useBlock(PlayerInteractEvent.RightClickBlock event) {
        // Stopping the block's own use lets a held plush always reach the item's placement path,
        // even on blocks that would otherwise react to a click.
        if (event.getItemStack().m_41720_() instanceof FumoItem) event.setUseBlock(Event.Result.DENY);
    }

    private static void projectileImpact(ProjectileImpactEvent event) {
        // The handler works only when the f_46443_ flag is false and the projectile hit a
        // FumoEntity. Other hits keep the default behaviour.
        if (event.getProjectile().m_9236_().f_46443_
                || !(event.getRayTraceResult() instanceof EntityHitResult hit)
                || !(hit.m_82443_() instanceof FumoEntity fumo)) return;
        // Every projectile pushes the plush, based on its velocity and the hit point.
        fumo.projectileImpulse(event.getProjectile().m_20184_(), hit.m_82450_());
        // Arrows are also stuck into the plush at the hit point and the arrow entity is removed.
        // The impact stops there with no damage. Other projectiles go on with their default
        // impact.
        if (event.getProjectile() instanceof AbstractArrow arrow) {
            fumo.embedArrow(hit.m_82450_(), arrow.m_20184_());
            arrow.m_146870_();
            event.setImpactResult(ProjectileImpactEvent.ImpactResult.STOP_AT_CURRENT_NO_DAMAGE);
        }
    }
}
