// Stands in for the AI image services' work: plain pixel transforms of the uploaded image, and generated files.
package com.quaronia.standin;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Images {
    private Images() {}

    /** The image in [base64] (an optional data: prefix allowed), or null when it is not a readable image. */
    static BufferedImage decode(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** A copy of [src] with [kind] applied: invert, grey, brighten, mirror or mask (transparent outside an ellipse). */
    static BufferedImage transform(BufferedImage src, String kind) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(kind.equals("mirror") ? w - 1 - x : x, y);
                int a = p >>> 24, r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
                switch (kind) {
                    case "invert": r = 255 - r; g = 255 - g; b = 255 - b; break;
                    case "grey": r = g = b = (r * 299 + g * 587 + b * 114) / 1000; break;
                    case "brighten": r = Math.min(255, r + 40); g = Math.min(255, g + 40); b = Math.min(255, b + 40); break;
                    case "mask": {
                        double dx = (x - w / 2.0) / (w / 2.0), dy = (y - h / 2.0) / (h / 2.0);
                        if (dx * dx + dy * dy > 1) a = 0;
                        break;
                    }
                    default: break;
                }
                out.setRGB(x, y, (a << 24) | (r << 16) | (g << 8) | b);
            }
        }
        return out;
    }

    /** Mean brightness 0..255 of [img]. */
    static int brightness(BufferedImage img) {
        long sum = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                sum += (((p >> 16) & 255) + ((p >> 8) & 255) + (p & 255)) / 3;
            }
        return (int) (sum / ((long) img.getWidth() * img.getHeight()));
    }

    static String base64Png(BufferedImage img) {
        return Base64.getEncoder().encodeToString(png(img));
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A small picture in a colour taken from [name], with a darker diagonal so that it is not one flat colour. */
    static BufferedImage picture(String name) {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) img.setRGB(x, y, Math.abs(x - y) < 4 ? (rgb >> 1) & 0x7F7F7F : rgb);
        return img;
    }

    /** The bytes served under /files/: a picture for images, a zip holding one for materials, a small blob otherwise. */
    static byte[] file(String name) throws IOException {
        if (name.matches(".*\\.(png|jpg|jpeg|webp|gif)")) return png(picture(name));
        if (name.endsWith(".zip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("cover.png"));
                zip.write(png(picture(name)));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        }
        byte[] blob = new byte[2048];
        for (int i = 0; i < blob.length; i++) blob[i] = (byte) (name.hashCode() * 31 + i);
        return blob;
    }
}
