/*
 * Frame counters: draw code adds to the running fields, and end copies them into the last*
 * snapshot.
 */
package net.lanlera.nnf.client;

public final class RenderMetrics {
    public static int gpuDraws, triangles, cpuVertices, lastGpuDraws, lastTriangles, lastCpuVertices;
    public static void begin() { cpuVertices = triangles = gpuDraws = 0; }
    public static void end() { lastGpuDraws = gpuDraws; lastTriangles = triangles; lastCpuVertices = cpuVertices; }
}
