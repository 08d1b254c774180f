// Stand-in for Minecraft's EntityModelSet: only passed to item renderers.
package net.minecraft.client.model.geom;

public class EntityModelSet {}
