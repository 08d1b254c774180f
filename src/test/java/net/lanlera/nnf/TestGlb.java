/*
 * Assembles a binary glTF in memory. The JSON document grows through add and set, while view
 * appends data to one binary buffer and records a bufferView for it. acc and texture build
 * accessors, images and textures on top of view. write fills in a default buffer, node and scene,
 * then packs the JSON and binary chunks into a GLB file. writeGameTestModels uses this to make the
 * models the game tests load.
 */
package net.lanlera.nnf;

import com.google.gson.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.Arrays;
import javax.imageio.ImageIO;

/** Writes GLB files for tests. JSON strings are lenient ({uri:'a'}); adders return the new index; set replaces members. */
public final class TestGlb {
    /**
     * glTF componentType codes: unsigned byte, signed short, unsigned short, unsigned int and
     * float.
     */
    public static final int UBYTE = 5121, SHORT = 5122, USHORT = 5123, UINT = 5125, FLOAT = 5126;
    /**
     * The asset version member is required by glTF, so every file starts with it.
     */
    public final JsonObject json = JsonParser.parseString("{asset:{version:'2.0'}}").getAsJsonObject();
    /**
     * Holds the binary chunk; each bufferView offset points into it.
     */
    private final ByteArrayOutputStream bin = new ByteArrayOutputStream();

    /**
     * Creates the named array on first use, so the first item added under a key gets index 0.
     */
    public int add(String key, String js) {
        if (!json.has(key)) json.add(key, new JsonArray());
        JsonArray a = json.getAsJsonArray(key); a.add(JsonParser.parseString(js)); return a.size() - 1;
    }
    /**
     * Top-level members are replaced whole, not merged: setting accessors drops any accessors
     * added earlier.
     */
    public void set(String js) { JsonParser.parseString(js).getAsJsonObject().entrySet().forEach(e -> json.add(e.getKey(), e.getValue())); }
    public int view(byte[] data) {
        while (bin.size() % 4 != 0) bin.write(0);
        bin.writeBytes(data); return add("bufferViews", "{buffer:0,byteOffset:" + (bin.size() - data.length) + ",byteLength:" + data.length + "}");
    }
    public int view(int ct, double... v) {
        // UINT and FLOAT take 4 bytes, SHORT and USHORT 2, and UBYTE 1.
        int size = ct > 5124 ? 4 : ct > 5121 ? 2 : 1;
        ByteBuffer b = ByteBuffer.allocate(v.length * size).order(ByteOrder.LITTLE_ENDIAN);
        // Casting through long wraps large unsigned values: 4294967295 becomes the int -1, where a
        // direct (int) cast would clamp it to Integer.MAX_VALUE. Likewise (short) 65535 gives -1,
        // the right bits for USHORT.
        for (double d : v) if (ct == FLOAT) b.putFloat((float) d); else if (size == 4) b.putInt((int) (long) d); else if (size == 2) b.putShort((short) d); else b.put((byte) d);
        return view(b.array());
    }
    public int acc(int ct, String type, boolean normalized, double... v) {
        // Components per element: 16 for MAT4, 1 for SCALAR, otherwise the digit in VEC2, VEC3 or
        // VEC4. Nine floats as VEC3 give count 3.
        int n = type.equals("MAT4") ? 16 : type.equals("SCALAR") ? 1 : type.charAt(3) - '0';
        return add("accessors", "{bufferView:" + view(ct, v) + ",componentType:" + ct + ",normalized:" + normalized + ",count:" + v.length / n + ",type:'" + type + "'}");
    }
    public int acc(String type, double... floats) { return acc(FLOAT, type, false, floats); }
    public int mesh(String... primitives) { return add("meshes", "{primitives:[" + String.join(",", primitives) + "]}"); }
    /**
     * Stores the image bytes in the binary chunk and points the new texture at the image just
     * added.
     */
    public int texture(byte[] img, String mime) { return add("textures", "{source:" + add("images", "{bufferView:" + view(img) + ",mimeType:'" + mime + "'}") + "}"); }
    /** A black image as format "png" or "jpg". */
    public static byte[] image(String format, int w, int h) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream(); ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, o); return o.toByteArray();
    }
    /** Adds the BIN buffer, node {mesh:0} and scene {nodes:[0]} if absent. */
    public Path write(Path p) throws IOException {
        // The buffer length is the unpadded binary size. Nodes and scenes are filled in only when
        // absent, so anything added or set before write takes precedence.
        if (!json.has("buffers")) add("buffers", "{byteLength:" + bin.size() + "}");
        if (!json.has("nodes")) add("nodes", "{mesh:0}");
        if (!json.has("scenes")) add("scenes", "{nodes:[0]}");
        // GLB requires both chunks to be 4-byte multiples: the JSON is padded with spaces and the
        // binary with zeros.
        byte[] js = pad(json.toString().getBytes("UTF-8"), ' '), b = pad(bin.toByteArray(), 0);
        // 28 bytes cover the 12-byte file header and the two 8-byte chunk headers.
        ByteBuffer o = ByteBuffer.allocate(28 + js.length + b.length).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the GLB magic, version 2 and total length, then each chunk as its length, type
        // code and data.
        o.putInt(0x46546C67).putInt(2).putInt(o.capacity()).putInt(js.length).putInt(0x4E4F534A).put(js).putInt(b.length).putInt(0x004E4942).put(b);
        return Files.write(p, o.array());
    }
    /**
     * "a.length + 3 & ~3" rounds up to a multiple of 4, because + binds tighter than &: 5 gives 8,
     * while 8 stays 8.
     */
    private static byte[] pad(byte[] a, int c) { byte[] r = Arrays.copyOf(a, a.length + 3 & ~3); Arrays.fill(r, a.length, r.length, (byte) c); return r; }

    /** test_scan.glb (10,000 textured triangles), star.glb (40, POSITION only), broken.glb, external_image.glb. */
    public static void writeGameTestModels(Path dir) throws IOException {
        Files.createDirectories(dir);
        // 10,002 strip vertices make 10,000 triangles; 30,006 and 20,004 are three and two values
        // per vertex. The fan has 42 vertices of three values, 126 in all.
        double[] p = new double[30006], uv = new double[20004], s = new double[126];
        // k / 2 is integer division, so each pair of vertices shares an angle; odd ones sit 0.05
        // higher, and v alternates 0 and 1 along the strip.
        for (int k = 0; k < 10002; k++) { double a = k / 2 * 0.02; p[3*k] = 0.3*Math.cos(a); p[3*k+1] = k%2*0.05 + a*0.01; p[3*k+2] = 0.3*Math.sin(a); uv[2*k] = a/100; uv[2*k+1] = k%2; } // helix strip
        TestGlb g = new TestGlb(); g.acc("VEC3", p); g.acc("VEC2", uv); g.texture(image("png", 16, 16), "image/png");
        // Mode 5 is a triangle strip; material 0 samples texture 0, the 16x16 PNG.
        g.add("materials", "{pbrMetallicRoughness:{baseColorTexture:{index:0}}}"); g.mesh("{attributes:{POSITION:0,TEXCOORD_0:1},mode:5,material:0}"); g.write(dir.resolve("test_scan.glb"));
        // Vertex 0 is the centre at z 0.3, and the rim alternates radius 1 and 0.45 at steps of
        // pi/20. Rim vertex 41 lands on the angle of vertex 1 plus 2pi, which closes the ring, so
        // mode 6 (fan) gives 40 triangles.
        s[2] = 0.3; for (int i = 1; i < 42; i++) { double r = i%2 == 0 ? 1 : 0.45; s[3*i] = r*Math.cos(i*Math.PI/20); s[3*i+1] = r*Math.sin(i*Math.PI/20); } // star fan
        g = new TestGlb(); g.acc("VEC3", s); g.mesh("{attributes:{POSITION:0},mode:6}"); g.write(dir.resolve("star.glb"));
        // Byte 20 is the first byte of the JSON data, after the 12-byte header and the 8-byte
        // chunk header, so the copy's JSON no longer parses.
        byte[] b = Files.readAllBytes(dir.resolve("star.glb")); b[20] = ']'; Files.write(dir.resolve("broken.glb"), b); // JSON chunk is not JSON
        g = new TestGlb(); g.acc("VEC3", 0,0,0, 1,0,0, 0,1,0); g.acc("VEC2", 0,0, 1,0, 0,1);
        // The image is referenced by a uri to a separate file instead of a bufferView.
        g.set("{images:[{uri:'texture.png'}],textures:[{source:0}],materials:[{pbrMetallicRoughness:{baseColorTexture:{index:0}}}]}");
        // With no mode given, glTF reads the primitive as a triangle list.
        g.mesh("{attributes:{POSITION:0,TEXCOORD_0:1},material:0}"); g.write(dir.resolve("external_image.glb"));
    }
}
