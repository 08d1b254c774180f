// Stand-in for Forge's FMLPaths: the config folder, inside the run folder (property nef.run, default run).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");
    private final String sub;
    FMLPaths(String sub) { this.sub = sub; }
    public Path get() { return Path.of(System.getProperty("nef.run", "run")).resolve(sub).toAbsolutePath(); }
}
