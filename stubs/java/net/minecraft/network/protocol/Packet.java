// Stand-in for Minecraft's Packet: only its type is named; nothing is sent over a network here.
package net.minecraft.network.protocol;

public interface Packet<T> {}
