/*
 * Collects change entries as longs, each an id shifted left by 16 and OR'd with a type, then
 * serializes and empties them in toBytes. Every method locks on the log, so entries can be added
 * on one thread and drained on another.
 */
package com.alvaza.internal.state;

import com.alvaza.internal.editor.utils.DataStream;

import java.util.ArrayList;

public class ChangeLog {
    private ArrayList<Long> entries;

    public ChangeLog() {
        entries = new ArrayList<Long>();
    }

    synchronized public void clear() {
        entries.clear();
    }

    /**
     * Matches entries whose low 16 bits equal the argument; add(type, id) puts the type in those
     * bits when it fits in 16 bits.
     */
    synchronized public boolean containsLow16(int id) {
        for (long item : entries) {
            if ((item & 0xffff) == id) {
                return true;
            }
        }
        return false;
    }

    synchronized public boolean add(long data) {
        return add(data, 0);
    }

    /**
     * Type 4 with id 3 stores (3 << 16) | 4 = 196612; adding type 5 for id 3 while that entry
     * exists removes it and adds nothing. Duplicates are not stored, and true is returned for
     * them.
     */
    synchronized public boolean add(long type, int id) {
        long data = type | ((long) id << 16);
        if (type == 5L) {
            // a pending type-4 entry for the same id is removed instead of adding this one
            long visualChange = ((long) id << 16) | 4L;
            if (entries.contains(visualChange)) {
                entries.remove(visualChange);
                return true;
            }
        }
        if (entries.contains(data)) {
            return true;
        }
        return entries.add(data);
    }

    /**
     * Returns null when the log is empty unless forceAll is set; otherwise writes the flag and all
     * entries, then empties the log. The stream is recycled in every case, including the early
     * return.
     */
    synchronized public byte[] toBytes(boolean forceAll) {
        byte[] bits;
        DataStream stream = DataStream.obtain();
        try {
            if (entries.size() <= 0 && forceAll == false) {
                return null;
            }

            stream.writeBoolean(forceAll);
            stream.writeLongList(entries);
            clear();
            bits = stream.toByteArray();
        } finally {
            stream.recycle();
        }
        return bits;
    }
}
