// Stand-in for Minecraft's ResourceProvider: finds a resource by location.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;

import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    Resource m_215593_(ResourceLocation name) throws FileNotFoundException;
}
