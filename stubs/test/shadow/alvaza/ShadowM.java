package shadow.alvaza;

import com.alvaza.internal.editor.modal.M;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the video engine's media object natives (the engine is a native library that
 * cannot load on a JVM). Each media object keeps a real field store: numbered scalar fields,
 * byte-array fields and array fields, written and read back as the Java side uses them.
 */
@Implements(M.class)
public class ShadowM {
    private static final AtomicLong HANDLES = new AtomicLong(1);

    @RealObject
    private M real;

    private final Map<Integer, Long> scalars = new HashMap<>();
    private final Map<Integer, byte[]> bytes = new HashMap<>();
    private final Map<Integer, List<Long>> arrays = new HashMap<>();

    /**
     * Does nothing, so calling it any number of times is harmless.
     */
    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_setup_t(int kind) {
        real.m_lNativeHandle = HANDLES.getAndIncrement();
        scalars.put(0, (long) kind);
    }

    /** A copy of the other object's fields. */
    @Implementation
    protected void native_setup(M source) {
        real.m_lNativeHandle = HANDLES.getAndIncrement();
        if (source != null) {
            ShadowM other = Shadow.extract(source);
            scalars.putAll(other.scalars);
            for (Map.Entry<Integer, byte[]> e : other.bytes.entrySet()) {
                bytes.put(e.getKey(), e.getValue() == null ? null : e.getValue().clone());
            }
            for (Map.Entry<Integer, List<Long>> e : other.arrays.entrySet()) {
                arrays.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    @Implementation
    protected void native_finalize() {
        scalars.clear();
        bytes.clear();
        arrays.clear();
        real.m_lNativeHandle = 0;
    }

    /** Clears the array fields and the data blocks; the object's type and id stay. Returns 1. */
    @Implementation
    protected int native_reset(int operation) {
        arrays.clear();
        bytes.clear();
        return 1;
    }

    @Implementation
    protected long native_getArrayData(int field, int index) {
        List<Long> list = arrays.get(field);
        // An unknown field or an index outside the list reads as 0 instead of failing, as do the
        // scalar getters below.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : 0L;
    }

    @Implementation
    protected int native_getArrayDataSize(int field) {
        List<Long> list = arrays.get(field);
        return list != null ? list.size() : 0;
    }

    @Implementation
    protected byte[] native_getByteArray(int field) {
        byte[] b = bytes.get(field);
        return b != null ? b.clone() : null;
    }

    @Implementation
    protected int native_getInteger(int field) {
        Long v = scalars.get(field);
        return v != null ? v.intValue() : 0;
    }

    @Implementation
    protected long native_getLong(int field) {
        Long v = scalars.get(field);
        return v != null ? v : 0L;
    }

    @Implementation
    protected int native_removeArrayData(int field) {
        List<Long> list = arrays.remove(field);
        return list != null ? list.size() : 0;
    }

    @Implementation
    protected int native_setData(int field, byte[] data) {
        if (data == null) {
            bytes.remove(field);
            return 0;
        }
        bytes.put(field, data.clone());
        return data.length;
    }

    /** An index outside the array appends the value. */
    @Implementation
    protected void native_setArrayData(int field, int index, long value) {
        List<Long> list = arrays.get(field);
        if (list == null) {
            list = new ArrayList<>();
            arrays.put(field, list);
        }
        // So index 5 on a two-element array lands at index 2, and a negative index appends too.
        if (index >= 0 && index < list.size()) {
            list.set(index, value);
        } else {
            list.add(value);
        }
    }

    @Implementation
    protected void native_setData(int field, int value) {
        scalars.put(field, (long) value);
    }

    @Implementation
    protected void native_setData(int field, long value) {
        scalars.put(field, value);
    }
}
