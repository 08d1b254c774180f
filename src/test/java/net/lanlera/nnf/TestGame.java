package net.lanlera.nnf;

import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;
import standin.Game;

/** Loads NEF into the stand-in game once per test JVM, after writing the GLB models its GameTests expect. */
public final class TestGame {
    private static boolean written;

    public static synchronized void start() throws Exception {
        if (!written) {
            Path models = FMLPaths.CONFIGDIR.get().resolve("nef/models");
            java.nio.file.Files.createDirectories(models);
            TestGlb.writeGameTestModels(models);
            written = true;
        }
        Game.start(null);
    }
}
