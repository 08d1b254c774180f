/*
 * Builds the /nef command tree when commands are registered. Bare /nef prints the current world
 * physics values. /nef KnockbackPower and /nef Gravity read a value and, with a number, write it.
 * /nef models lists the loaded custom models, and /nef give hands out a model's plush. Every
 * handler reads the world's PhysicsSettings or ModelCatalog afresh on each call.
 */
package net.lanlera.nnf;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.lanlera.nnf.model.ModelCatalog;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class NefCommands {
    public static void register(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("nef")
                .executes(c -> {
                    PhysicsSettings s = PhysicsSettings.get(c.getSource().m_81377_());
                    c.getSource().m_288197_(() -> Component.m_237113_("NEF \u2014 Gravity: "
                            + s.gravity + " blocks/tick\u00b2; KnockbackPower: " + s.knockbackPower
                            + ". /nef models | /nef give <id>. Set physics with permission level 2."), false);
                    return 1;
                });

        // Each key gets its own read and set branch. The lambdas capture the loop's key, so one
        // branch never sees the other's field.
        for (String key : new String[] { "KnockbackPower", "Gravity" }) {
            root.then(Commands.m_82127_(key)
                    .executes(c -> {
                        PhysicsSettings s = PhysicsSettings.get(c.getSource().m_81377_());
                        double v = key.equals("Gravity") ? s.gravity : s.knockbackPower;
                        c.getSource().m_288197_(() -> Component.m_237113_(key + " = " + v), false);
                        return 1;
                    })
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(
                            0, key.equals("Gravity") ? 0.25 : 5.0))
                            .requires(s -> s.m_6761_(2))
                            .executes(c -> {
                                PhysicsSettings s = PhysicsSettings.get(c.getSource().m_81377_());
                                double value = DoubleArgumentType.getDouble(c, "value");
                                if (key.equals("Gravity")) s.gravity = value;
                                else s.knockbackPower = value;
                                // The field is changed before s.m_77762_ is called, and the reply
                                // tells the user the value is saved with the world.
                                s.m_77762_();
                                // Setting a value is announced to other admins (the true flag),
                                // while plain reads are shown only to the sender.
                                c.getSource().m_288197_(() -> Component.m_237113_(
                                        key + " = " + value + " (saved for this world)"), true);
                                return 1;
                            })));
        }

        root.then(Commands.m_82127_("models")
                .executes(c -> {
                    c.getSource().m_288197_(() -> Component.m_237113_("Built-in: cirno. Custom models: "
                            + String.join(", ", ModelCatalog.models().keySet())
                            + ". Folder: config/nef/models/ (restart to rescan)."), false);
                    return 1;
                }));

        root.then(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("model", StringArgumentType.word())
                        .suggests((c, b) -> {
                            // Suggestions offer the built-in id plus every loaded model id, the
                            // same set the executor below accepts.
                            b.suggest(ModelCatalog.BUILTIN);
                            ModelCatalog.models().keySet().forEach(b::suggest);
                            return b.buildFuture();
                        })
                        .executes(c -> {
                            String id = StringArgumentType.getString(c, "model");
                            // An id that is neither built in nor loaded returns 0, so the command
                            // counts as failed and no item is made.
                            if (!id.equals(ModelCatalog.BUILTIN) && !ModelCatalog.models().containsKey(id)) {
                                c.getSource().m_81352_(Component.m_237113_("Unknown model. /nef models"));
                                return 0;
                            }
                            ServerPlayer p = c.getSource().m_81375_();
                            ItemStack stack = ModelCatalog.item(id);
                            // If adding the stack to the inventory reports false, the stack goes
                            // to m_36176_ instead of being lost.
                            if (!p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false);
                            return 1;
                        })));

        event.getDispatcher().register(root);
    }
}
