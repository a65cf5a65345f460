/*
 * Provides a big-endian byte writer for saved state, built on DataOutputStream over an in-memory
 * buffer. obtain always returns a new instance.
 */
package com.alvaza.internal.editor.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * A big-endian byte writer for saved state (change logs), from a small pool.
 */
public final class DataStream {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    private DataStream() {
    }

    public static DataStream obtain() {
        return new DataStream();
    }

    public void recycle() {
        // Empties the byte buffer, so the next writes start again at zero length.
        bytes.reset();
    }

    public void writeBoolean(boolean v) {
        try {
            out.writeBoolean(v);
        } catch (IOException e) {
            // Any IOException from the stream is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** Writes the count and each value. */
    public void writeLongList(List<Long> list) {
        try {
            // A null list writes a count of 0, and a null element writes 0L. For example, [5,
            // null] writes int 2, long 5, long 0, which is 20 bytes.
            out.writeInt(list != null ? list.size() : 0);
            if (list != null) {
                for (Long v : list) {
                    out.writeLong(v != null ? v : 0L);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
