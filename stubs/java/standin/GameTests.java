// Stand-in host part: the GameTest runner; each @GameTest of the mod's @GameTestHolder classes runs in its own empty area of the server level.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTestHolder;

public final class GameTests {
    private static int areas;
    private GameTests() {}

    public static List<Method> all() {
        List<Method> tests = new ArrayList<>();
        for (Class<?> c : Game.modClasses)
            if (c.isAnnotationPresent(GameTestHolder.class))
                for (Method m : c.getMethods()) if (m.isAnnotationPresent(GameTest.class)) tests.add(m);
        return tests;
    }

    /** Runs one GameTest: the level ticks until the test succeeds; a throw, or its timeout, fails it. */
    public static void run(Method test) throws Throwable {
        var level = Game.server.m_129783_();
        GameTestHelper helper = new GameTestHelper(level, new BlockPos(64 * ++areas, 0, 0));
        int timeout = test.getAnnotation(GameTest.class).m_177042_();
        try {
            test.invoke(null, helper);
            while (!helper.succeeded) {
                if (helper.tick >= timeout) throw new AssertionError(test.getName() + " timed out after " + timeout + " ticks");
                level.tick();
                helper.tick++;
                for (int i = 0; i < helper.due.size(); i++) if (helper.when.get(i) == helper.tick) helper.due.get(i).run();
            }
        } catch (InvocationTargetException e) { throw e.getCause(); }
    }
}
