/*
 * One shared map for the whole process, from string ids to weak references. saveData under an
 * existing id replaces the old entry, and getData answers null once nothing else holds the object.
 * The sender must keep its own reference until the receiver has read it. Entries whose objects are
 * gone stay in the map until clear.
 */
package com.pelvovik.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Data one screen hands the next without putting it in the Intent (lists too big for it), held
 * weakly so it does not outlive its owner.
 */
public class WeakDataHolder {

    private static final WeakDataHolder sInstance = new WeakDataHolder();

    private final Map<String, WeakReference<Object>> mMap = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return sInstance;
    }

    public void saveData(String id, Object object) {
        mMap.put(id, new WeakReference<>(object));
    }

    /**
     * @return the data kept under this id, null when none is kept or it is gone
     */
    public Object getData(String id) {
        WeakReference<Object> reference = mMap.get(id);
        return reference == null ? null : reference.get();
    }

    public void clear() {
        mMap.clear();
    }
}
