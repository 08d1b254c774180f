/*
 * Builds small GLB files with TestGlb and checks what GlbModel.load makes of them. The checks
 * cover triangle lists from strips and fans, accessor decoding, node transforms with morphs and
 * skins, materials and textures, and rejection of unsupported input. Most checks read
 * Part.vertices: twelve floats per vertex, with the position at offsets 0 to 2 and the texture
 * coordinate at 6 and 7. The parts are read after the model is centred and scaled into the plush
 * box.
 */
package net.lanlera.nnf.model;

import static net.lanlera.nnf.TestGlb.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Path;
import java.util.*;
import javax.imageio.ImageIO;
import net.lanlera.nnf.TestGlb;
import net.lanlera.nnf.model.GlbModel.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlbModelTest {
    @TempDir Path dir;
    /**
     * Each call overwrites m.glb in this test's temporary folder.
     */
    Model load(TestGlb g) throws IOException { return GlbModel.load(g.write(dir.resolve("m.glb"))); }
    /** Asserts the part's positions are the raw ones after the plush-box fit, (raw - centre) * s. */
    static void assertFit(Part p, float s, float cx, float cy, float cz, float... raw) {
        // raw index i is component i % 3 of vertex i / 3; the y of vertex 1 (i = 4) is read at 13.
        for (int i = 0; i < raw.length; i++) assertEquals((raw[i] - (i % 3 == 0 ? cx : i % 3 == 1 ? cy : cz)) * s, p.vertices()[i / 3 * 12 + i % 3], 1e-5);
    }

    @Test void stripsAndFansBecomeTriangleLists() throws IOException {
        TestGlb g = new TestGlb(); g.acc("VEC3", 0,0,0, 1,0,0, 0,1,0, 1,1,0, 0,2,0, 1,2,0);
        g.acc(UBYTE, "SCALAR", false, 0,1,2,3,4); g.acc(UINT, "SCALAR", false, 0,1,2,2,3); // fan: 0,2,2 is degenerate
        g.mesh("{attributes:{POSITION:0},indices:1,mode:5}", "{attributes:{POSITION:0},indices:2,mode:6}", "{attributes:{POSITION:0}}");
        Model m = load(g);
        // Strip 0..4 gives (0,1,2), (2,1,3), (2,3,4), swapping every second triangle to keep the
        // winding. The fan drops its degenerate (0,2,2). Without indices, the six vertices are
        // read in order.
        assertEquals("[[0, 1, 2, 2, 1, 3, 2, 3, 4], [0, 1, 2, 0, 2, 3], [0, 1, 2, 3, 4, 5]]", m.parts().stream().map(p -> Arrays.toString(p.indices())).toList().toString());
        assertEquals(7, m.triangles());
    }

    @Test void sparseStridedAndNormalizedAccessors() throws IOException {
        TestGlb g = new TestGlb(); // 0: normalized shorts, stride 8, sparse vertex 2 (0,1,0); 1: floats
        // View 0 holds three vertices of four shorts, the fourth being skipped padding, 8 bytes
        // apart; ±32767 normalizes to ±1. Views 1 and 2 are the sparse index 2 and its value,
        // which normalizes to (0,1,0).
        g.view(SHORT, -32767,0,0,9, 32767,0,0,9, 0,0,0,9); g.view(UBYTE, 2); g.view(SHORT, 0,32767,0);
        g.json.getAsJsonArray("bufferViews").get(0).getAsJsonObject().addProperty("byteStride", 8);
        // set replaces the accessors array, so this sparse accessor is index 0 and the float
        // accessor added next is index 1.
        g.set("{extensionsRequired:['KHR_mesh_quantization'],accessors:[{bufferView:0,componentType:5122,normalized:true,type:'VEC3',count:3,"
            + "sparse:{count:1,indices:{bufferView:1,componentType:5121},values:{bufferView:2}}}]}");
        g.acc("VEC3", 0,3,0, 0,0,0.5, 0,0,0);
        g.mesh("{attributes:{POSITION:0}}", "{attributes:{POSITION:1}}");
        // The scale is 0.24 = 0.72 / 3 from the y extent of 3, although x spans only 2.
        assertFit(load(g).parts().get(0), 0.24f, 0,1.5f,0.25f, -1,0,0, 1,0,0, 0,1,0); // raw bounds x -1..1, y 0..3 (to 0.72), z 0..0.5
    }

    @Test void nodeTransformsMorphWeightsAndRestPoseSkin() throws IOException {
        TestGlb g = new TestGlb(); g.acc("VEC3", 0,0,0, 1,0,0, 0,1,0); g.acc("VEC3", 0,0,1, 0,0,0, 0,0,0); // morph target
        g.acc(UBYTE, "VEC4", false, 0,0,0,0, 1,0,0,0, 0,1,0,0); g.acc("VEC4", 1,0,0,0, 1,0,0,0, 0.25,0.75,0,0); // joint 0, joint 1, 25%/75%
        g.acc("MAT4", 1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1, 1,0,0,0,0,1,0,0,0,0,1,0,0,-2,0,1); // inverse binds I, T(0,-2,0)
        g.set("{meshes:[{weights:[1],primitives:[{attributes:{POSITION:0},targets:[{POSITION:1}]}]},{primitives:[{attributes:{POSITION:0,JOINTS_0:2,WEIGHTS_0:3}}]}],"
            + "nodes:[{children:[1],translation:[10,0,0],rotation:[0,0,0.7071068,0.7071068]},{mesh:0,scale:[2,2,2],weights:[0.5]},{mesh:1,skin:0,translation:[100,0,0]},"
            + "{translation:[8,0,0]},{matrix:[1,0,0,0,0,1,0,0,0,0,1,0,0,4,0,1]}],skins:[{joints:[3,4],inverseBindMatrices:4}],scenes:[{nodes:[0,2,3,4]}]}");
        // Part 0 vertex 0: the node weight 0.5 moves it to (0,0,0.5); scaling by 2 gives (0,0,1);
        // the quarter turn about z keeps it; the parent translation then gives (10,0,1). Joint
        // matrices are T(8,0,0) and T(0,4,0)·T(0,-2,0) = T(0,2,0). So the 25%/75% vertex is
        // 0.25·(8,1,0) + 0.75·(0,3,0) = (2,2.5,0).
        Model m = load(g); // node weights win; a skinned node's transform is ignored; raw bounds x 1..10, y 0..2.5, z 0..1
        // Here the x extent of 9 sets the scale, 0.56 / 9.
        assertFit(m.parts().get(0), 0.56f / 9, 5.5f,1.25f,0.5f, 10,0,1, 10,2,0, 8,0,0);
        assertFit(m.parts().get(1), 0.56f / 9, 5.5f,1.25f,0.5f, 8,0,0, 1,2,0, 2,2.5f,0);
    }

    @Test void texturesTransformsAndMaterialFlags() throws IOException {
        // Normalized unsigned shorts of 65535 read as 1, so the coordinates are (1,0), (0,1) and
        // (0,0).
        TestGlb g = new TestGlb(); g.acc("VEC3", 0,0,0, 1,0,0, 0,1,0); g.acc(USHORT, "VEC2", true, 65535,0, 0,65535, 0,0);
        g.texture(image("png", 4, 2), "image/png"); g.add("textures", "{source:1}");
        // Image 1, used by texture 1, is a 3x5 JPEG inlined as a base64 data uri.
        g.add("images", "{uri:'data:image/jpeg;base64," + Base64.getEncoder().encodeToString(image("jpg", 3, 5)) + "'}");
        g.set("{materials:[{alphaMode:'BLEND',extensions:{KHR_materials_unlit:{}},pbrMetallicRoughness:{baseColorFactor:[1,0.5,0.25,0.5],baseColorTexture:{index:0,"
            + "extensions:{KHR_texture_transform:{offset:[0.5,0.25],scale:[2,4],rotation:" + Math.PI / 2 + ",texCoord:1}}}}},{pbrMetallicRoughness:{baseColorTexture:{index:1}}}]}");
        g.mesh("{attributes:{POSITION:0,TEXCOORD_1:1},material:0}", "{attributes:{POSITION:0,TEXCOORD_0:1},material:1}");
        List<Part> ps = load(g).parts();
        Material a = ps.get(0).material(), b = ps.get(1).material();
        // Part 0 gets the colour factor, and both flags are true for the blended, unlit material;
        // part 1 gets white and neither flag.
        assertEquals(new Material(a.png(), 1, 0.5f, 0.25f, 0.5f, true, true), a);
        assertEquals(new Material(b.png(), 1, 1, 1, 1, false, false), b);
        // Bytes 1 to 3 of a PNG file read "PNG", so the JPEG texture is also handed over as PNG.
        for (Material x : List.of(a, b)) assertEquals("PNG", new String(x.png(), 1, 3));
        assertEquals(3, ImageIO.read(new ByteArrayInputStream(b.png())).getWidth()); // the JPEG
        // uv (1,0), (0,1), (0,0): scaled, rotated by pi/2 (u, v to v, -u), offset
        float[] uv = {0.5f,-1.75f, 4.5f,0.25f, 0.5f,0.25f};
        for (int i = 0; i < 6; i++) assertEquals(uv[i], ps.get(0).vertices()[i / 2 * 12 + 6 + i % 2], 1e-5);
    }

    @Test void rejectsUnsupportedInputAndLimits() throws IOException {
        TestGlb.writeGameTestModels(dir);
        for (String f : List.of("broken.glb", "external_image.glb")) assertThrows(IOException.class, () -> GlbModel.load(dir.resolve(f)), f);
        String p = "{attributes:{POSITION:0}", t = p + "}"; // cases: a primitive list, or top-level JSON beside primitive t
        // The invalid cases are an external buffer, required meshopt, Draco on the primitive, mode
        // 1 and two primitives indexing accessor 1. Each of those reads 600,000 indices, 200,000
        // triangles, so together they pass the limit.
        String[] cases = {t, "{buffers:[{uri:'mesh.bin'}]}", "{extensionsRequired:['EXT_meshopt_compression']}", p + ",extensions:{KHR_draco_mesh_compression:{}}}",
            p + ",mode:1}", p + ",indices:1}," + p + ",indices:1}"}; // > 200,000 triangles
        for (String c : cases) {
            TestGlb g = new TestGlb(); g.acc("VEC3", 0,0,0, 1,0,0, 0,1,0);
            g.add("accessors", "{componentType:5121,type:'SCALAR',count:600000}");
            // Primitive cases become the mesh itself; the others are merged into the top level
            // beside the valid primitive t.
            if (c.startsWith("{attributes")) g.mesh(c); else { g.set(c); g.mesh(t); }
            // Reference comparison works because c is the very string t stored in cases.
            if (c == t) assertEquals(1, load(g).triangles()); // the valid base
            else assertThrows(IOException.class, () -> load(g), c);
        }
    }
}
