/*
 * Part of the backend stand-in (see BackendServer): makes the small media files it serves, a
 * mono 16-bit PCM WAV tone, a one-colour PNG or JPEG, a header-only MP4 and a material package (a zip
 * of its config.json and PNG).
 */
package backend;

import com.alvaza.MediaFiles;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Media {
    private static final int RATE = 8000;

    private Media() {
    }

    /** A WAV of the given length (ms) holding a sine tone of the given frequency. */
    static byte[] wav(int millis, int hertz) {
        int samples = RATE * Math.max(millis, 100) / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * Math.abs(hertz) * i / RATE) * 8000));
        }
        return b.array();
    }

    /** A 64x64 PNG in one colour picked from the seed. */
    static byte[] png(int seed) {
        return picture(seed, "png");
    }

    /** A 64x64 picture in one colour picked from the seed, in the given format ("png", "jpg"). */
    static byte[] picture(int seed, String format) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A 5-second 720x1280 MP4 of the boxes that give its length and size, as the tests' media writer makes it. */
    static byte[] mp4() {
        try {
            File dir = Files.createTempDirectory("backend").toFile();
            File video = MediaFiles.mp4(dir, "video.mp4", 720, 1280, 5000);
            byte[] bytes = Files.readAllBytes(video.toPath());
            video.delete();
            dir.delete();
            return bytes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A material package as the app unpacks it: its config.json and, when named, one PNG (a
     * sticker's picture, listed in the config's frames).
     */
    static byte[] pack(String config, String picture, int seed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(config.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
            if (picture != null) {
                zip.putNextEntry(new ZipEntry(picture));
                zip.write(png(seed));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
