/*
 * Starts the shared test game, then turns each GameTest method that GameTests.all returns into one
 * JUnit dynamic test named after that method.
 */
package net.lanlera.nnf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

import standin.GameTests;

/** Runs each GameTest of the mod as one dynamic test. */
class GameTestsTest {
    @TestFactory
    Stream<DynamicTest> gameTests() throws Exception {
        TestGame.start();
        List<java.lang.reflect.Method> tests = GameTests.all();
        // Pins the number of GameTests found, so a method that stops being found fails here
        // instead of the run quietly shrinking.
        assertEquals(28, tests.size());
        return tests.stream().map(m -> DynamicTest.dynamicTest(m.getName(), () -> GameTests.run(m)));
    }
}
