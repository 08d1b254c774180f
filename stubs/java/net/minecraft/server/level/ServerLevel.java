// Stand-in for Minecraft's ServerLevel: the server's world, with its saved data and particles printed.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage storage;
    public ServerLevel(MinecraftServer server, Path dataFolder) { super(server, false); storage = new DimensionDataStorage(dataFolder); }
    public DimensionDataStorage m_8895_() { return storage; }
    /**
     * This prints and returns count, whereas Minecraft sends the particles and returns how many
     * players got them.
     */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf(java.util.Locale.ROOT, "particles %s x%d at %.2f %.2f %.2f%n", type.name(), count, x, y, z);
        return count;
    }
}
