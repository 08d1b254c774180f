// Stand-in host part: the launcher; loads NEF with client and server, opens run/world and plays typed lines as the player.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.lanlera.nnf.FumoEntity;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Launcher {
    private static ServerLevel level;
    private static ServerPlayer player;

    public static void main(String[] args) throws Exception {
        Path world = FMLPaths.GAMEDIR.get().resolve("world");
        Game.start(world);
        level = Game.server.m_129783_();
        for (int x = -8; x < 8; x++) for (int z = -8; z < 8; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.f_50069_);
        player = new ServerPlayer(level);
        player.m_6034_(0, 1, -3);
        level.m_7967_(player);
        WorldStore.load(world, level, player);
        System.out.println("NEF loaded; world " + world + ". Type commands, use, attack, look, tp, sneak, slot, shoot, setblock, tick, inv, tab, plushes, complete, stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try { run(line.stripLeading()); } catch (RuntimeException e) { System.out.println("error: " + e); }
        }
        WorldStore.save(world, level, player);
        System.out.println("saved " + world);
    }

    private static void run(String line) {
        String[] a = line.split(" +");
        CommandSourceStack source = new CommandSourceStack(Game.server, player, 4, false);
        if (line.startsWith("/")) {
            String command = line.substring(1);
            if (!Game.clientCommands.suggest("", source).contains(command.split(" ")[0])) Game.server.m_129892_().m_230957_(source, command);
            else try { Game.clientCommands.execute(command, source); } catch (CommandSyntaxException e) { source.m_81352_(Component.m_237113_(e.getMessage())); }
            return;
        }
        switch (a[0]) {
            case "use", "attack" -> click(a[0].equals("use"));
            case "look" -> { player.m_146922_(Float.parseFloat(a[1])); player.m_146926_(Float.parseFloat(a[2])); }
            case "tp" -> player.m_6034_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "sneak" -> player.m_20260_(a[1].equals("on"));
            // Any integer is stored as is, while the game accepts only hotbar slots 0 to 8.
            case "slot" -> player.m_150109_().selected = Integer.parseInt(a[1]);
            case "shoot" -> {
                Arrow arrow = new Arrow(level, player.m_146892_().f_82479_, player.m_146892_().f_82480_, player.m_146892_().f_82481_);
                arrow.owner = player;
                arrow.m_20256_(player.m_20154_().m_82490_(3));
                level.m_7967_(arrow);
            }
            case "setblock" -> level.setBlock(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
                    switch (a[4]) { case "stone" -> Blocks.f_50069_; case "water" -> Blocks.f_49990_; case "lava" -> Blocks.f_49991_; default -> Blocks.f_50016_; });
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) level.tick();
                Client.Frame frame = Client.frame(level, player);
                System.out.println("frame: " + frame.vertices().values().stream().mapToInt(Integer::intValue).sum() + " buffered vertices in "
                        + frame.vertices().size() + " render types, " + frame.gpuDraws() + " cached mesh draws");
            }
            case "inv" -> {
                for (int i = 0; i < player.m_150109_().items.length; i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_41619_()) continue;
                    List<Component> lines = new ArrayList<>();
                    stack.m_41720_().m_7373_(stack, level, lines, TooltipFlag.NORMAL);
                    System.out.println("slot " + i + ": " + stack);
                    lines.forEach(l -> System.out.println("  " + l.getString()));
                }
            }
            case "tab" -> CreativeModeTabs.TABS.get(CreativeModeTabs.f_256869_).items.forEach(s -> System.out.println("tab: " + s));
            case "plushes" -> level.entities().stream().filter(e -> e instanceof FumoEntity).map(FumoEntity.class::cast).forEach(f ->
                    System.out.printf(Locale.ROOT, "plush %d at %s moving %s scale %.2f model %s arrows %d%s%n", f.m_19879_(), f.m_20182_(), f.m_20184_(),
                            f.getPlushScale(), f.getModelId(), f.arrows().size(), f.isPhysicsSleeping() ? " sleeping" : ""));
            case "complete" -> {
                String partial = line.substring(Math.min(line.length(), 9)).replaceFirst("^/", "");
                TreeSet<String> all = new TreeSet<>(Game.clientCommands.suggest(partial, source));
                all.addAll(Game.server.m_129892_().dispatcher.suggest(partial, source));
                System.out.println("suggestions: " + String.join(", ", all));
            }
            case "" -> {}
            default -> System.out.println("unknown: " + line);
        }
    }

    /** Right (use) or left (attack) click at the crosshair: the nearest pickable entity within 3 blocks, else the first solid block within 5. */
    private static void click(boolean use) {
        Vec3 eye = player.m_146892_(), look = player.m_20154_();
        BlockHitResult block = Ray.block(level, eye, eye.m_82549_(look.m_82490_(5)));
        EntityHitResult entity = Ray.entity(level, e -> e != player, eye, eye.m_82549_(look.m_82490_(3)), 0);
        if (entity != null && (block.m_6662_() == HitResult.Type.MISS || eye.m_82554_(entity.m_82450_()) < eye.m_82554_(block.m_82450_()))) {
            if (use) System.out.println("use: " + entity.m_82443_().m_6096_(player, InteractionHand.MAIN_HAND));
            else entity.m_82443_().m_6469_(level.m_269111_().m_269075_(player), 1);
            return;
        }
        ItemStack stack = player.m_21205_();
        if (!use || stack.m_41619_()) return;
        InteractionResult result = InteractionResult.PASS;
        if (block.m_6662_() == HitResult.Type.BLOCK) {
            PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(stack);
            MinecraftForge.EVENT_BUS.post(event);
            // Only the event's use-item result is read, whereas in Forge a canceled
            // RightClickBlock ends the click; the clicked block's own use action, which the game
            // runs first unless the player sneaks holding items, is never run here.
            if (event.getUseItem() != Event.Result.DENY) result = stack.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, block));
        }
        if (result == InteractionResult.PASS) result = stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_();
        System.out.println("use: " + result);
    }
}
