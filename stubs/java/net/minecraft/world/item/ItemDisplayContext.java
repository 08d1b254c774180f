// Stand-in for Minecraft's ItemDisplayContext: where an item is drawn.
package net.minecraft.world.item;

/**
 * Five constants; Minecraft also has NONE, HEAD and the left-hand contexts.
 */
public enum ItemDisplayContext { GUI, FIXED, GROUND, FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND }
