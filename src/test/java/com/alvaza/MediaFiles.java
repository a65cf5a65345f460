package com.alvaza;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Media files the SDK tests make: a PNG picture, a WAV sound and the header of an MP4 video. */
public final class MediaFiles {
    private MediaFiles() {
    }

    /** A picture of one colour. */
    static File png(File dir, String name, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File f = new File(dir, name);
        ImageIO.write(image, "png", f);
        return f;
    }

    /** Silence of the given length, with a loud 10 ms beat at each of beatsMs: 16-bit mono PCM. */
    static File wav(File dir, String name, int sampleRate, int durationMs, int... beatsMs) throws IOException {
        int dataSize = sampleRate * 2 * durationMs / 1000;
        byte[] data = new byte[dataSize];
        for (int beat : beatsMs) {
            for (int i = beat * sampleRate / 1000; i < (beat + 10) * sampleRate / 1000; i++) {
                System.arraycopy(le16(i % 2 == 0 ? 20000 : -20000), 0, data, i * 2, 2);
            }
        }
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("RIFF".getBytes("US-ASCII"));
            out.write(le32(36 + dataSize));
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            out.write(le32(16));
            out.write(le16(1));
            out.write(le16(1));
            out.write(le32(sampleRate));
            out.write(le32(sampleRate * 2));
            out.write(le16(2));
            out.write(le16(16));
            out.write("data".getBytes("US-ASCII"));
            out.write(le32(dataSize));
            out.write(data);
        }
        return f;
    }

    /** The boxes of an MP4 file that say its length and picture size (a video and a sound track). */
    public static File mp4(File dir, String name, int width, int height, int durationMs) throws IOException {
        byte[] mvhd = box("mvhd", fullBox(0, int32(0), int32(0), int32(1000), int32(durationMs), new byte[80]));
        byte[] videoTrak = box("trak", concat(tkhd(width, height), box("mdia", hdlr("vide"))));
        byte[] soundTrak = box("trak", concat(tkhd(0, 0), box("mdia", hdlr("soun"))));
        byte[] moov = box("moov", concat(mvhd, videoTrak, soundTrak));
        byte[] ftyp = box("ftyp", concat("isom".getBytes("US-ASCII"), int32(512), "isommp41".getBytes("US-ASCII")));
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(ftyp);
            out.write(moov);
        }
        return f;
    }

    private static byte[] tkhd(int width, int height) throws IOException {
        return box("tkhd", fullBox(0, new byte[72], int32(width << 16), int32(height << 16)));
    }

    private static byte[] hdlr(String type) throws IOException {
        return box("hdlr", fullBox(0, int32(0), type.getBytes("US-ASCII"), new byte[12], new byte[]{0}));
    }

    private static byte[] fullBox(int version, byte[]... parts) throws IOException {
        return concat(new byte[]{(byte) version, 0, 0, 0}, concat(parts));
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(8 + body.length);
        d.write(type.getBytes("US-ASCII"));
        d.write(body);
        return b.toByteArray();
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            b.write(p);
        }
        return b.toByteArray();
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] le32(int v) {
        return new byte[]{(byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24)};
    }

    private static byte[] le16(int v) {
        return new byte[]{(byte) v, (byte) (v >>> 8)};
    }
}
