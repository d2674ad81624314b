/*
 * Part of the stand-in for the platform's server (see StandInServer): the images it serves.
 * Banners, icons and splash pictures named by the seed are solid squares whose colour comes from
 * the name; the image code is drawn as seven-segment digits (no fonts needed).
 */
package com.zaldenix.kkdapp.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    /** A 64×64 PNG of one colour computed from the name. */
    static byte[] square(String name) {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        Color c = Color.getHSBColor(hue, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return png(img);
    }

    // Segments a..g of each digit, as bits 0..6.
    private static final int[] SEGMENTS = {
            0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f
    };

    /** A PNG showing the digits, with a few noise lines, as an image verification code. */
    static byte[] code(String digits) {
        int w = 24, h = 40, pad = 8;
        BufferedImage img = new BufferedImage(pad * 2 + digits.length() * (w + 6), h + pad * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xf2f2f2));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        Random r = new Random(digits.hashCode());
        g.setColor(new Color(0xbbbbbb));
        for (int i = 0; i < 4; i++) {
            g.drawLine(r.nextInt(img.getWidth()), r.nextInt(img.getHeight()),
                    r.nextInt(img.getWidth()), r.nextInt(img.getHeight()));
        }
        g.setColor(new Color(0x3c64a0));
        for (int i = 0; i < digits.length(); i++) {
            int segs = SEGMENTS[digits.charAt(i) - '0'];
            int x = pad + i * (w + 6), y = pad, t = 4, half = h / 2;
            if ((segs & 1) != 0) g.fillRect(x, y, w, t);                      // a
            if ((segs & 2) != 0) g.fillRect(x + w - t, y, t, half);           // b
            if ((segs & 4) != 0) g.fillRect(x + w - t, y + half, t, half);    // c
            if ((segs & 8) != 0) g.fillRect(x, y + h - t, w, t);              // d
            if ((segs & 16) != 0) g.fillRect(x, y + half, t, half);           // e
            if ((segs & 32) != 0) g.fillRect(x, y, t, half);                  // f
            if ((segs & 64) != 0) g.fillRect(x, y + half - t / 2, w, t);      // g
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
