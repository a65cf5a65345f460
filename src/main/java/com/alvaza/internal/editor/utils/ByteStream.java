/*
 * Provides a growable little-endian byte buffer for data going to and from the engine. obtain
 * reuses a pooled instance with its position reset, while create always makes a new one. Writes go
 * through ensure, which doubles or enlarges the backing array before any put that would overflow.
 * load switches the stream to reading a caller's byte range, and the read methods walk forward
 * from its start. recycle puts a fresh 256-byte buffer in place and keeps at most 8 instances for
 * reuse. Values carry no type tags, so a reader has to know the layout.
 */
package com.alvaza.internal.editor.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;

/**
 * A growable little-endian byte buffer for the data handed to and read from the engine. Instances
 * come from a small pool ({@link #obtain()}) and go back with {@link #recycle()}.
 * Strings are written as an int length (-1 for null) and UTF-8 bytes; booleans as one byte.
 */
public final class ByteStream {
    /**
     * Shared by all threads and guarded by synchronizing on the deque itself; it holds at most 8
     * streams.
     */
    private static final ArrayDeque<ByteStream> POOL = new ArrayDeque<>();
    private ByteBuffer buffer = newBuffer(256);

    private static ByteBuffer newBuffer(int capacity) {
        return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    private ByteStream() {
    }

    /** A cleared stream from the pool. */
    public static ByteStream obtain() {
        // A pooled stream is cleared to position 0 and full limit, so earlier bytes get
        // overwritten rather than kept. When the pool is empty, a new stream is made outside the
        // lock.
        synchronized (POOL) {
            ByteStream s = POOL.poll();
            if (s != null) {
                s.buffer.clear();
                return s;
            }
        }
        return new ByteStream();
    }

    /** A new stream, not from the pool. */
    public static ByteStream create() {
        return new ByteStream();
    }

    /** Returns the stream to the pool. */
    public void recycle() {
        // The buffer is swapped before pooling, so a grown buffer, or one wrapping a caller's
        // array after load, is never handed out again. When the pool already has 8 entries, this
        // stream is simply dropped.
        buffer = newBuffer(256);
        synchronized (POOL) {
            if (POOL.size() < 8) {
                POOL.push(this);
            }
        }
    }

    public void release() {
        recycle();
    }

    public void close() {
        recycle();
    }

    /** Makes the stream read the given bytes from their start. */
    public void load(byte[] data, int offset, int length) {
        // slice makes data[offset] sit at position 0 with a limit of length. ByteBuffer.wrap
        // shares the caller's array instead of copying it.
        buffer = ByteBuffer.wrap(data, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    public void reset(byte[] data, int offset, int length) {
        load(data, offset, length);
    }

    public void setData(byte[] data, int offset, int length) {
        load(data, offset, length);
    }

    /** The bytes written so far. */
    public byte[] toByteArray() {
        // position is the number of bytes written, or the number read after load. arrayOffset
        // accounts for a sliced buffer starting inside its array.
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), buffer.arrayOffset(), out, 0, out.length);
        return out;
    }

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            // New capacity is the larger of double the old capacity and what is needed plus 64.
            // For example, capacity 256, position 250 and 10 more bytes give max(512, 324) = 512.
            ByteBuffer bigger = newBuffer(Math.max(buffer.capacity() * 2, buffer.position() + more + 64));
            // flip limits the old buffer to the bytes written so far, so put copies exactly those
            // bytes and leaves the new buffer's position right after them.
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public int readInt() {
        return buffer.getInt();
    }

    /** Reads the int of flags written with {@link #writeInt(int)}. */
    public int readFlags() {
        return buffer.getInt();
    }

    public float readFloat() {
        return buffer.getFloat();
    }

    public double readDouble() {
        return buffer.getDouble();
    }

    public void write(int v) {
        writeInt(v);
    }

    public void write(long v) {
        writeLong(v);
    }

    public void write(float v) {
        writeFloat(v);
    }

    public void write(byte v) {
        // Writes a single raw byte with no length prefix.
        ensure(1);
        buffer.put(v);
    }

    public void write(boolean v) {
        writeBoolean(v);
    }

    public void write(String v) {
        writeString(v);
    }

    public void write(PointF v) {
        writePointF(v);
    }

    public void write(byte[] v) {
        writeBytes(v);
    }

    public void write(byte[] v, int offset, int length) {
        writeBytes(v, offset, length);
    }

    /** Writes a value of any supported kind; a list is written as its size and its items. */
    public void write(Object v) {
        writeValue(v);
    }

    public ByteStream writeInt(int v) {
        ensure(4);
        buffer.putInt(v);
        return this;
    }

    public ByteStream writeLong(long v) {
        ensure(8);
        buffer.putLong(v);
        return this;
    }

    public ByteStream writeFloat(float v) {
        ensure(4);
        buffer.putFloat(v);
        return this;
    }

    public ByteStream writeBoolean(boolean v) {
        ensure(1);
        buffer.put((byte) (v ? 1 : 0));
        return this;
    }

    public void writeString(String v) {
        if (v == null) {
            writeInt(-1);
            return;
        }
        // The length counts UTF-8 bytes, not chars: "é" writes 2 followed by two bytes. An empty
        // string writes 0 and no bytes, while null writes -1.
        byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        // writeInt only reserved room for the length, so the string's bytes need their own ensure.
        ensure(bytes.length);
        buffer.put(bytes);
    }

    /** Writes the length and the bytes (-1 for null). */
    public void writeBytes(byte[] v) {
        if (v == null) {
            writeInt(-1);
            return;
        }
        writeBytes(v, 0, v.length);
    }

    public void writeBytes(byte[] v, int offset, int length) {
        // Only the length is written, never the offset, so the reader sees just the selected
        // range.
        writeInt(length);
        ensure(length);
        buffer.put(v, offset, length);
    }

    public void writePointF(PointF p) {
        // A null point is written as two zero floats, the same bytes as a point at (0,0).
        writeFloat(p != null ? p.x : 0);
        writeFloat(p != null ? p.y : 0);
    }

    public void writePoint(PointF p) {
        writePointF(p);
    }

    public void writeRect(Rect r) {
        // Written in the order left, top, right, bottom; a null rect gives four zero ints.
        writeInt(r != null ? r.left : 0);
        writeInt(r != null ? r.top : 0);
        writeInt(r != null ? r.right : 0);
        writeInt(r != null ? r.bottom : 0);
    }

    public void writeRectF(RectF r) {
        writeFloat(r != null ? r.left : 0);
        writeFloat(r != null ? r.top : 0);
        writeFloat(r != null ? r.right : 0);
        writeFloat(r != null ? r.bottom : 0);
    }

    /** Writes the entry count, then each key and value. */
    public void writeMap(Map<String, Object> map) {
        // A null map writes -1, while an empty map writes 0, so a reader can tell them apart.
        if (map == null) {
            writeInt(-1);
            return;
        }
        writeInt(map.size());
        for (Map.Entry<String, Object> e : map.entrySet()) {
            writeString(e.getKey());
            writeValue(e.getValue());
        }
    }

    /** Writes a number, boolean, string, point, rect, array or list by its kind. */
    public <T> void writeValue(T v) {
        // No kind tag is written, so the reader must know what sits in each slot. null writes an
        // int 0. Short and Byte are widened to a 4-byte int, and Double is narrowed to a 4-byte
        // float.
        if (v == null) {
            writeInt(0);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            writeInt(((Number) v).intValue());
        } else if (v instanceof Long) {
            writeLong((Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            writeFloat(((Number) v).floatValue());
        } else if (v instanceof Boolean) {
            writeBoolean((Boolean) v);
        } else if (v instanceof String) {
            writeString((String) v);
        } else if (v instanceof PointF) {
            writePointF((PointF) v);
        } else if (v instanceof RectF) {
            writeRectF((RectF) v);
        } else if (v instanceof Rect) {
            writeRect((Rect) v);
        } else if (v instanceof byte[]) {
            writeBytes((byte[]) v);
        } else if (v instanceof float[]) {
            // Arrays and lists are prefixed with their element count; for example, float[]{1, 0.5}
            // writes 2, then 1.0f, then 0.5f.
            float[] a = (float[]) v;
            writeInt(a.length);
            for (float f : a) writeFloat(f);
        } else if (v instanceof int[]) {
            int[] a = (int[]) v;
            writeInt(a.length);
            for (int i : a) writeInt(i);
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            writeInt(list.size());
            // List items go back through writeValue, so nested lists and mixed kinds are written
            // recursively.
            for (Object o : list) writeValue(o);
        } else {
            // Any other kind falls back to its toString, written as a string.
            writeString(v.toString());
        }
    }
}
