// Stand-in host part: the mod loader and the running game (server, and the client when asked), as Forge starts a mod.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public final class Game {
    public static MinecraftServer server;
    public static final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    public static final List<Class<?>> modClasses = new ArrayList<>();

    private Game() {}

    /** Loads the mod once per JVM, with its client side; the world's saved data lives in worldFolder (null: not saved). */
    @SuppressWarnings("unchecked")
    public static synchronized void start(Path worldFolder) throws Exception {
        if (server != null) return;
        server = new MinecraftServer(worldFolder == null ? null : worldFolder.resolve("data"));
        Path root;
        String modId;
        try (InputStream in = Game.class.getResourceAsStream("/META-INF/mods.toml")) {
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            modId = m.group(1);
            root = Path.of(Game.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                modClasses.add(Class.forName(name, false, Game.class.getClassLoader()));
            }
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> mod = modClasses.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        mod.getDeclaredConstructor().newInstance();
        for (Class<?> c : modClasses) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !s.modid().equals(modId) || !Arrays.asList(s.value()).contains(Dist.CLIENT)) continue;
            EventBus bus = (EventBus) (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS);
            for (Method m : c.getMethods())
                if (m.isAnnotationPresent(SubscribeEvent.class)) bus.add(m.getParameterTypes()[0], e -> invoke(m, e));
        }
        // One Registration event stands in for Forge's RegisterEvent, which Forge posts once for
        // each registry.
        modBus.post(new Registration());
        for (ModConfig config : ModLoadingContext.get().configs) config.spec().load(FMLPaths.CONFIGDIR.get().resolve(config.fileName()));
        Client.start(modBus);
        CreativeModeTabs.TABS.forEach((key, tab) -> modBus.post(new BuildCreativeModeTabContentsEvent(key, tab)));
        // the game's own /give <item>, for items that no mod command hands out
        var give = Commands.m_82127_("give").requires(s -> s.m_6761_(2));
        ((Registry<Item>) ForgeRegistries.ITEMS).entries.forEach((key, item) -> give.then(Commands.m_82127_(key.toString())
                .executes(c -> c.getSource().m_81375_().m_150109_().m_36054_(new ItemStack(item)) ? 1 : 0)));
        // Unlike the game's /give <targets> <item> [count], this takes only the item id as a
        // literal word and hands exactly one item to the caller.
        server.m_129892_().dispatcher.register(give);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().dispatcher));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
    }

    private static void invoke(Method m, Object event) {
        try { m.invoke(null, event); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e.getCause() != null ? e.getCause() : e); }
    }
}
