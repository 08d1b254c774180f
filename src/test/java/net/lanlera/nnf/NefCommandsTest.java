/*
 * Checks two things against the shared test game. First, PhysicsSettings.load keeps saved values
 * only inside their allowed ranges. Second, /nef models and /nef give work for a permitted player:
 * the list, tab suggestions, errors and the item given.
 */
package net.lanlera.nnf;

import static net.lanlera.nnf.TestGame.out;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** /nef models and /nef give, and the world settings' fallbacks. */
class NefCommandsTest {
    @BeforeAll static void start() throws Exception { TestGame.start(); }

    @Test void savedSettingsOutsideTheirBoundsFallBack() {
        CompoundTag tag = new CompoundTag();
        // NaN gravity and a knockback power of 5.5 both lie outside the accepted ranges, so load
        // keeps the defaults 0.045 and 1.25.
        tag.m_128347_("Gravity", Double.NaN);
        tag.m_128347_("KnockbackPower", 5.5);
        PhysicsSettings s = PhysicsSettings.load(tag);
        assertEquals(0.045, s.gravity);
        assertEquals(1.25, s.knockbackPower);
        // In-range values are kept as saved, and a knockback power of exactly 0 counts as in
        // range.
        tag.m_128347_("Gravity", 0.25);
        tag.m_128347_("KnockbackPower", 0);
        s = PhysicsSettings.load(tag);
        assertEquals(0.25, s.gravity);
        assertEquals(0, s.knockbackPower);
    }

    @Test void modelsAndGive() {
        ServerPlayer player = new ServerPlayer(Game.server.m_129783_());
        // Level 2 is enough for give; the copies made with m_81325_(0) below fail give and are not
        // offered it in suggestions.
        CommandSourceStack op = new CommandSourceStack(Game.server, player, 2, false);
        var commands = Game.server.m_129892_();
        // The command runs with or without its leading slash, and the models list names only the
        // custom models.
        assertTrue(out(() -> commands.m_230957_(op, "/nef models")).contains("Custom models: star, test_scan"));
        // Suggestions filter by prefix, so "s" leaves only star; with no prefix the built-in cirno
        // is offered next to the custom ones.
        assertEquals(List.of("star"), commands.dispatcher.suggest("nef give s", op));
        assertTrue(commands.dispatcher.suggest("nef give ", op).containsAll(List.of("cirno", "star", "test_scan")));
        assertFalse(commands.dispatcher.suggest("nef ", op.m_81325_(0)).contains("give"));
        // An unknown model id is reported with a pointer to /nef models, and nothing is given.
        assertEquals("error: Unknown model. /nef models", out(() -> commands.m_230957_(op, "nef give ghost")).trim());
        assertTrue(out(() -> commands.m_230957_(op.m_81325_(0), "nef give star")).startsWith("error:"));
        // The inventory holds no custom plush before the first successful give, so slot 0 below
        // can only come from that give.
        assertEquals(0, player.m_150109_().m_18947_(Nnf.CUSTOM.get()));
        commands.m_230957_(op, "nef give star");
        assertEquals("star", net.lanlera.nnf.model.ModelCatalog.id(player.m_150109_().m_8020_(0)));
        // The server's own command source is refused as well.
        assertTrue(out(() -> commands.m_230957_(Game.server.m_129893_(), "nef give star")).startsWith("error:"));
    }
}
