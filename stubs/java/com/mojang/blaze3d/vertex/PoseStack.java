// Stand-in for Minecraft's PoseStack: a real matrix stack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public record Pose(Matrix4f m_252922_, Matrix3f m_252943_) {}
    private final Deque<Pose> stack = new ArrayDeque<>();
    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }
    public void m_85836_() { stack.push(new Pose(new Matrix4f(m_85850_().m_252922_), new Matrix3f(m_85850_().m_252943_))); }
    public void m_85849_() { stack.pop(); }
    public Pose m_85850_() { return stack.peek(); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { m_85850_().m_252922_.translate(x, y, z); }
    /**
     * Normals always get 1/x, 1/y, 1/z here, whereas Minecraft skips an equal positive scale and
     * renormalizes the others.
     */
    public void m_85841_(float x, float y, float z) { m_85850_().m_252922_.scale(x, y, z); m_85850_().m_252943_.scale(1 / x, 1 / y, 1 / z); }
    public void m_252781_(Quaternionf q) { m_85850_().m_252922_.rotate(q); m_85850_().m_252943_.rotate(q); }
}
