// Stand-in for Minecraft's VertexFormat: a vertex layout and its primitive modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLES, QUADS }
}
