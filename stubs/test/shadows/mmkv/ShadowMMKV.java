// Robolectric shadow of MMKV's native layer (com.tencent:mmkv; its libmmkv.so can't load on a JVM). The real
// MMKV Java classes run on top of it; this keeps each MMKV file (by its mmap ID) as an in-memory key-value map
// that lives for the test (reset between tests), with the natives the Java side calls: load, open, encode,
// decode, keys, remove, clear, sync.
package shadows.mmkv;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, Long> handles = new HashMap<>();
    private static final Map<Long, String> ids = new HashMap<>();
    private static final Map<Long, Map<String, Object>> stores = new HashMap<>();

    @RealObject
    private MMKV realObject;

    @Resetter
    public static synchronized void reset() {
        handles.clear();
        ids.clear();
        stores.clear();
    }

    private static synchronized long open(String mmapID) {
        Long handle = handles.get(mmapID);
        if (handle == null) {
            handle = (long) (handles.size() + 1);
            handles.put(mmapID, handle);
            ids.put(handle, mmapID);
            stores.put(handle, new LinkedHashMap<>());
        }
        return handle;
    }

    private static synchronized Map<String, Object> store(long handle) {
        Map<String, Object> s = stores.get(handle);
        if (s == null) throw new IllegalStateException("MMKV handle " + handle + " is not open");
        return s;
    }

    private long handle() {
        try {
            Field f = MMKV.class.getDeclaredField("nativeHandle");
            f.setAccessible(true);
            return f.getLong(realObject);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean put(long handle, String key, Object value) {
        if (key == null) return false;
        synchronized (ShadowMMKV.class) {
            store(handle).put(key, value);
        }
        return true;
    }

    private static Object get(long handle, String key) {
        synchronized (ShadowMMKV.class) {
            return store(handle).get(key);
        }
    }

    /**
     * Empty body: nothing is loaded here, whereas the real MMKV loads its libmmkv native library
     * (through the given loader when one is supplied).
     */
    @Implementation
    protected static void tryLoadNativeLib(MMKV.LibLoader loader) {
    }

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean wantLogReDirecting,
                                        boolean hasCallback, long itemSizeLimit) {
        // Each test's sandbox is a fresh install: the stores start empty (a custom shadow's @Resetter is not run).
        synchronized (ShadowMMKV.class) {
            for (Map<String, Object> s : stores.values()) s.clear();
        }
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey, long expectedCapacity, boolean aes256,
                                         int enableKeyExpire, int expiredInSeconds, boolean compareBeforeSet,
                                         int recover, int itemSizeLimit) {
        return open(DEFAULT_ID);
    }

    /**
     * The mode, cryptKey and rootPath arguments are ignored, so a store is never encrypted or
     * placed on disk, unlike real MMKV.
     */
    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath,
                                        long expectedCapacity, boolean aes256, int enableKeyExpire,
                                        int expiredInSeconds, boolean compareBeforeSet, int recover,
                                        int itemSizeLimit) {
        return open(mmapID);
    }

    /**
     * Always true here, whereas real MMKV checks that the instance's single- or multi-process mode
     * matches the mode it was opened with.
     */
    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected String mmapID() {
        synchronized (ShadowMMKV.class) {
            return ids.get(handle());
        }
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    /**
     * The expiry duration is ignored, so keys never expire in this stub, unlike real MMKV's key
     * expiration; every _2 encode method here does the same.
     */
    @Implementation
    protected boolean encodeBool_2(long handle, String key, boolean value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        Object v = get(handle, key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).longValue() != 0;
        return defaultValue;
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeInt_2(long handle, String key, int value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        Object v = get(handle, key);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return defaultValue;
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeLong_2(long handle, String key, long value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Object v = get(handle, key);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return defaultValue;
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeFloat_2(long handle, String key, float value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        Object v = get(handle, key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeDouble_2(long handle, String key, double value, int expireDurationInSecond) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        Object v = get(handle, key);
        return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        if (value == null) {
            removeValueForKey(handle, key);
            return true;
        }
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeString_2(long handle, String key, String value, int expireDurationInSecond) {
        return encodeString(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        Object v = get(handle, key);
        if (v instanceof String) return (String) v;
        if (v instanceof byte[]) return new String((byte[]) v, StandardCharsets.UTF_8);
        return defaultValue;
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        if (value == null) {
            removeValueForKey(handle, key);
            return true;
        }
        return put(handle, key, value.clone());
    }

    @Implementation
    protected boolean encodeSet_2(long handle, String key, String[] value, int expireDurationInSecond) {
        return encodeSet(handle, key, value);
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        Object v = get(handle, key);
        return v instanceof String[] ? ((String[]) v).clone() : null;
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        if (value == null) {
            removeValueForKey(handle, key);
            return true;
        }
        return put(handle, key, value.clone());
    }

    @Implementation
    protected boolean encodeBytes_2(long handle, String key, byte[] value, int expireDurationInSecond) {
        return encodeBytes(handle, key, value);
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        Object v = get(handle, key);
        if (v instanceof byte[]) return ((byte[]) v).clone();
        if (v instanceof String) return ((String) v).getBytes(StandardCharsets.UTF_8);
        return null;
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        synchronized (ShadowMMKV.class) {
            return store(handle).containsKey(key);
        }
    }

    /**
     * filterExpire is ignored, since nothing expires in this stub.
     */
    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        synchronized (ShadowMMKV.class) {
            return store(handle).keySet().toArray(new String[0]);
        }
    }

    @Implementation
    protected long count(long handle, boolean filterExpire) {
        synchronized (ShadowMMKV.class) {
            return store(handle).size();
        }
    }

    private static int sizeOf(Object v) {
        if (v instanceof byte[]) return ((byte[]) v).length;
        if (v instanceof String) return ((String) v).getBytes(StandardCharsets.UTF_8).length;
        if (v instanceof String[]) {
            int n = 0;
            for (String s : (String[]) v) n += s.getBytes(StandardCharsets.UTF_8).length;
            return n;
        }
        if (v instanceof Long || v instanceof Double) return 8;
        if (v instanceof Boolean) return 1;
        return v == null ? 0 : 4;
    }

    /**
     * Gives the same estimate as actualSize, whereas real MMKV reports the size of its backing
     * file, which is at least the bytes in use.
     */
    @Implementation
    protected long totalSize(long handle) {
        return actualSize(handle);
    }

    @Implementation
    protected long actualSize(long handle) {
        synchronized (ShadowMMKV.class) {
            long n = 0;
            for (Map.Entry<String, Object> e : store(handle).entrySet()) {
                n += e.getKey().length() + sizeOf(e.getValue());
            }
            return n;
        }
    }

    /**
     * The actualSize flag is ignored here.
     */
    @Implementation
    protected int valueSize(long handle, String key, boolean actualSize) {
        return sizeOf(get(handle, key));
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        synchronized (ShadowMMKV.class) {
            store(handle).remove(key);
        }
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        long handle = handle();
        for (String key : keys) removeValueForKey(handle, key);
    }

    @Implementation
    protected void clearAll() {
        synchronized (ShadowMMKV.class) {
            store(handle()).clear();
        }
    }

    /**
     * Empty body: nothing is flushed, whereas real MMKV writes its memory-mapped file back to
     * disk.
     */
    @Implementation
    protected void sync(boolean sync) {
    }
}
