// Stand-in for Minecraft's ClientGamePacketListener: only its type is named.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
