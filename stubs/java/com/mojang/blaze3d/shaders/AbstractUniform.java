// Stand-in for Minecraft's AbstractUniform: a shader uniform keeping a copy of the last value set.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class AbstractUniform {
    public Object value;
    public void m_5679_(Matrix4f m) { value = new Matrix4f(m); }
    public void m_200759_(Matrix3f m) { value = new Matrix3f(m); }
    public void m_7971_(int a, int b) { value = new int[]{a, b}; }
}
