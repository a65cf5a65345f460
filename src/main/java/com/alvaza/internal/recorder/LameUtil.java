/*
 * Static native calls with no encoder handle, so all callers share one encoder: init configures
 * it, encode turns left and right PCM blocks into MP3 bytes, flush writes the remaining frames,
 * and close ends it.
 */
package com.alvaza.internal.recorder;

/** The engine's MP3 encoder (LAME, in native code). */
public class LameUtil {

    /** Sets up the encoder: input rate, output channels and rate, bit rate (kbps), quality 0-9. */
    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

    /** Encodes samples of the left and right channels into mp3Buffer; returns the bytes written. */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    /** Writes the encoder's last frames into mp3Buffer; returns the bytes written. */
    public static native int flush(byte[] mp3buf);

    public static native void close();
}
