/*
 * Client-only hooks that time each world render for statistics and register the /nefclient
 * command. frame resets the RenderMetrics counters once the sky has been drawn and publishes them
 * after the level, so the stats subcommand always reports the last completed world frame. The
 * command's children change RenderSettings and save the config right away, so a choice persists
 * across restarts.
 */
package net.lanlera.nnf.client;

import java.util.Locale;

import net.lanlera.nnf.RenderSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nef", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RenderControls {
    @SubscribeEvent
    public static void frame(RenderLevelStageEvent event) {
        // Mesh draws after AFTER_LEVEL keep adding to the running counters until the next
        // AFTER_SKY reset, so they never appear in the published totals.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) RenderMetrics.begin();
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) RenderMetrics.end();
    }
    @SubscribeEvent
    public static void commands(RegisterClientCommandsEvent event) {
        // The bare command prints the current settings and a usage line; returning 1 reports one
        // success to the dispatcher.
        var root = Commands.<CommandSourceStack>m_82127_("nefclient").executes(c -> {
            c.getSource().m_288197_(() -> Component.m_237113_("Render quality: " + RenderSettings.QUALITY.get()
                    + "; GPU cache: " + RenderSettings.GPU_CACHE.get()
                    + ". /nefclient quality fast|balanced|high; /nefclient cache on|off; /nefclient stats"), false);
            return 1;
        });
        var quality = Commands.<CommandSourceStack>m_82127_("quality");
        // One child per enum constant, named in lower case with Locale.ROOT so the spelling does
        // not depend on the user's locale; each lambda captures its own q.
        for (RenderSettings.Quality q : RenderSettings.Quality.values()) quality.then(Commands.m_82127_(q.name().toLowerCase(Locale.ROOT)).executes(c -> {
            // Saving after each set writes the choice to the config file, not just the in-memory
            // value.
            RenderSettings.QUALITY.set(q); RenderSettings.SPEC.save();
            c.getSource().m_288197_(() -> Component.m_237113_("NEF render quality: " + q), false); return 1;
        }));
        root.then(quality);
        var cache = Commands.<CommandSourceStack>m_82127_("cache");
        // Same pattern as quality: two children, "on" and "off", each capturing its own boolean.
        for (boolean on : new boolean[]{true, false}) cache.then(Commands.m_82127_(on ? "on" : "off").executes(c -> {
            RenderSettings.GPU_CACHE.set(on); RenderSettings.SPEC.save();
            c.getSource().m_288197_(() -> Component.m_237113_("NEF GPU cache: " + on), false); return 1;
        }));
        root.then(cache);
        root.then(Commands.<CommandSourceStack>m_82127_("stats").executes(c -> {
            // These fields are only filled by RenderMetrics.end, so they read 0 until the first
            // world frame has finished.
            c.getSource().m_288197_(() -> Component.m_237113_("NEF FPS=" + Minecraft.m_91087_().m_260875_()
                    + "; last world frame: " + RenderMetrics.lastGpuDraws + " GPU mesh draws; "
                    + RenderMetrics.lastTriangles + " body triangles; "
                    + RenderMetrics.lastCpuVertices + " CPU-emitted body vertices. "
                    + "Quality=" + RenderSettings.QUALITY.get() + ", cache=" + RenderSettings.GPU_CACHE.get()), false);
            return 1;
        }));
        // Registered once, after every child has been attached to the root.
        event.getDispatcher().register(root);
    }
}
