// Stand-in for Minecraft's RenderSystem: identity matrices, and the caller is always on the render thread.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderCall;

import org.joml.Matrix4f;

public final class RenderSystem {
    public static Matrix4f getModelViewMatrix() { return new Matrix4f(); }
    public static Matrix4f getProjectionMatrix() { return new Matrix4f(); }
    public static boolean isOnRenderThread() { return true; }
    public static void recordRenderCall(RenderCall call) { call.execute(); }
}
