/*
 * Pairs each PCM sample width with its Android AudioFormat encoding constant, so recorder code can
 * size buffers from getFrameSize (1 or 2 bytes per sample) and configure recording from
 * getEncoding.
 */
package com.alvaza.internal.recorder;

import android.media.AudioFormat;

/** Sample formats of recorded PCM sound: the platform encoding and the bytes of one sample. */
public enum PCMFormat {
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private final int bytesPerFrame;
    private final int encoding;

    PCMFormat(int bytesPerFrame, int encoding) {
        this.bytesPerFrame = bytesPerFrame;
        this.encoding = encoding;
    }

    public int getFrameSize() {
        return bytesPerFrame;
    }

    public int getEncoding() {
        return encoding;
    }
}
