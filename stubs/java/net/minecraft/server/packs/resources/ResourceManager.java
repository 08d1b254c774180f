// Stand-in for Minecraft's ResourceManager: the resources of the loaded packs.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {}
