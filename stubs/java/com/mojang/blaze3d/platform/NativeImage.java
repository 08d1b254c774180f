// Stand-in for Minecraft's NativeImage: a PNG image read with ImageIO.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    public final BufferedImage image;
    private NativeImage(BufferedImage image) { this.image = image; }
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not a PNG image");
        return new NativeImage(image);
    }
    /**
     * Empty here, whereas Minecraft's close frees the image's native pixel memory.
     */
    @Override public void close() {}
}
