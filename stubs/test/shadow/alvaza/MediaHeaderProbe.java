package shadow.alvaza;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads what the stand-in engine needs from media file headers: a WAV file's format and length,
 * an MP4 file's duration, picture size and whether it has a sound track.
 */
final class MediaHeaderProbe {
    int durationMs = -1;
    int width;
    int height;
    boolean hasAudio;
    int sampleRate;
    int channels;
    int bitrate;
    /** Where a WAV file's samples start and how many bytes they take; bytes per frame and per sample. */
    long dataOffset;
    long dataSize;
    int blockAlign;
    int bitsPerSample;
    /** Frames of the video track and how many of them are key frames (-1: all, no sync sample box). */
    int videoFrames;
    int keyFrames = -1;
    private boolean videoTrack;

    private MediaHeaderProbe() {
    }

    /** The header's facts, or null when the file is neither a WAV nor an MP4 file. */
    static MediaHeaderProbe probe(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[12];
            if (f.read(head) < 12) {
                return null;
            }
            MediaHeaderProbe p = new MediaHeaderProbe();
            if (tag(head, 0).equals("RIFF") && tag(head, 8).equals("WAVE")) {
                return p.readWav(f) ? p : null;
            }
            if (tag(head, 4).equals("ftyp")) {
                f.seek(0);
                p.readBoxes(f, 0, f.length());
                return p.durationMs >= 0 ? p : null;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * The loudness of a WAV file's PCM samples from offsetMs for durationMs in count slices: each
     * slice's peak sample (of all its channels) scaled to 0..255.
     */
    byte[] peaks(String path, int offsetMs, int durationMs, int count) throws IOException {
        byte[] out = new byte[count];
        int sampleBytes = bitsPerSample / 8;
        long first = Math.min((long) offsetMs * sampleRate / 1000, dataSize / blockAlign);
        long frames = Math.min((long) durationMs * sampleRate / 1000, dataSize / blockAlign - first);
        byte[] data = new byte[(int) Math.max(0, frames) * blockAlign];
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            f.seek(dataOffset + first * blockAlign);
            f.readFully(data);
        }
        for (int i = 0; i < data.length / sampleBytes; i++) {
            int peak = sampleBytes == 2 ? Math.abs((short) le16(data, i * 2)) * 255 / 32768
                    : Math.abs((data[i] & 0xff) - 128) * 255 / 128;
            int slice = (int) ((long) (i / channels) * count / frames);
            out[slice] = (byte) Math.max(out[slice] & 0xff, peak);
        }
        return out;
    }

    private boolean readWav(RandomAccessFile f) throws IOException {
        long pos = 12;
        int byteRate = 0;
        while (pos + 8 <= f.length()) {
            f.seek(pos);
            byte[] h = new byte[8];
            f.readFully(h);
            String id = tag(h, 0);
            long size = le32(h, 4);
            if (id.equals("fmt ")) {
                byte[] fmt = new byte[16];
                f.readFully(fmt);
                channels = le16(fmt, 2);
                sampleRate = (int) le32(fmt, 4);
                byteRate = (int) le32(fmt, 8);
                blockAlign = le16(fmt, 12);
                bitsPerSample = le16(fmt, 14);
            } else if (id.equals("data") && byteRate > 0) {
                hasAudio = true;
                bitrate = byteRate * 8;
                dataOffset = pos + 8;
                dataSize = size;
                durationMs = (int) (size * 1000L / byteRate);
                return true;
            }
            pos += 8 + size + (size & 1);
        }
        return false;
    }

    private void readBoxes(RandomAccessFile f, long from, long to) throws IOException {
        long pos = from;
        while (pos + 8 <= to) {
            f.seek(pos);
            long size = f.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            f.readFully(type);
            String t = tag(type, 0);
            long header = 8;
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header) {
                return;
            }
            long body = pos + header;
            switch (t) {
                case "moov":
                case "trak":
                case "mdia":
                case "minf":
                case "stbl":
                    readBoxes(f, body, pos + size);
                    break;
                case "mvhd":
                    readMvhd(f, body);
                    break;
                case "tkhd":
                    readTkhd(f, body);
                    break;
                case "hdlr":
                    f.seek(body + 8);
                    byte[] handler = new byte[4];
                    f.readFully(handler);
                    if (tag(handler, 0).equals("soun")) {
                        hasAudio = true;
                    }
                    videoTrack = tag(handler, 0).equals("vide");
                    break;
                case "stss":
                    f.seek(body + 4);
                    keyFrames = videoTrack ? f.readInt() : keyFrames;
                    break;
                case "stsz":
                    f.seek(body + 8);
                    videoFrames = videoTrack ? f.readInt() : videoFrames;
                    break;
                default:
                    break;
            }
            pos += size;
        }
    }

    private void readMvhd(RandomAccessFile f, long body) throws IOException {
        f.seek(body);
        int version = f.readUnsignedByte();
        f.skipBytes(3);
        long timescale;
        long duration;
        if (version == 1) {
            f.skipBytes(16);
            timescale = f.readInt() & 0xffffffffL;
            duration = f.readLong();
        } else {
            f.skipBytes(8);
            timescale = f.readInt() & 0xffffffffL;
            duration = f.readInt() & 0xffffffffL;
        }
        if (timescale > 0) {
            durationMs = (int) (duration * 1000L / timescale);
        }
    }

    /** The track's picture size (16.16 fixed point at the end of the box); sound tracks have 0. */
    private void readTkhd(RandomAccessFile f, long body) throws IOException {
        f.seek(body);
        int version = f.readUnsignedByte();
        // flags, times, track id, reserved, duration, reserved, layer, group, volume, reserved
        // and matrix come before width and height: 72 bytes after the flags (84 in version 1).
        f.skipBytes(version == 1 ? 3 + 84 : 3 + 72);
        int w = f.readInt() >>> 16;
        int h = f.readInt() >>> 16;
        if (w > 0 && h > 0) {
            width = w;
            height = h;
        }
    }

    private static String tag(byte[] b, int off) {
        return new String(b, off, 4, java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static long le32(byte[] b, int off) {
        return (b[off] & 0xffL) | (b[off + 1] & 0xffL) << 8 | (b[off + 2] & 0xffL) << 16 | (b[off + 3] & 0xffL) << 24;
    }

    private static int le16(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
    }
}
