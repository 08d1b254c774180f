// Stand-in for Minecraft's ResourceManagerReloadListener: told when resources (re)load.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener {
    void m_6213_(ResourceManager manager);
}
