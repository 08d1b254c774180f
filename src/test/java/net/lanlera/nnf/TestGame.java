package net.lanlera.nnf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import net.minecraftforge.fml.loading.FMLPaths;
import standin.Game;

/** Loads NEF into the stand-in game once per test JVM, in a fresh config folder with the GLB models its GameTests expect. */
public final class TestGame {
    public static final Path MODELS = FMLPaths.CONFIGDIR.get().resolve("nef/models");
    private static boolean written;

    public static synchronized void start() throws Exception {
        // The folder is written once per JVM; later calls only start the game.
        if (!written) {
            // Deleted deepest first so each folder is empty by the time it is removed; leftover
            // models would change the model lists tests expect.
            if (Files.exists(MODELS.getParent())) try (var old = Files.walk(MODELS.getParent())) { old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
            TestGlb.writeGameTestModels(Files.createDirectories(MODELS));
            written = true;
        }
        Game.start(null);
    }

    /** What the code prints (chat, command output) while it runs. */
    public static String out(Runnable code) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        // System.out is restored even when the code throws.
        try { code.run(); } finally { System.setOut(old); }
        return bytes.toString();
    }
}
