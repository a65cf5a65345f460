/*
 * Keeps, for the whole run, the engine filter id that each effect package url was registered
 * under, so one package is handed to the engine only once. init looks the url up first and calls
 * the engine only when no positive id is cached. It sets the id on the info but never stores it,
 * so the id is reused only after add or setFilterList is given it.
 */
package com.pelvovik.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alvaza.AlvaZa;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The special effects registered with the engine in this run, by the url of their package.
 */
public class EffectManager {

    private static final String TAG = "EffectManager";
    private static EffectManager sInstance;
    /**
     * Maps url to engine filter id; it holds only positive ids, because add drops the rest.
     */
    private final Map<String, Integer> mRegistered = new HashMap<>();

    public static synchronized EffectManager getInstance() {
        if (sInstance == null) {
            sInstance = new EffectManager();
        }
        return sInstance;
    }

    private EffectManager() {
    }

    /**
     * Registers the effect's unpacked shaders with the engine and keeps the filter id the engine
     * gives it (0 when it refuses them).
     */
    public void init(EffectFilterInfo info) {
        Integer id = mRegistered.get(info.getFile());
        // A cached 0 is treated like a missing entry, so a package the engine refused is offered
        // again.
        if (id != null && id != 0) {
            info.setCoreFilterId(id);
            return;
        }
        // Without an unpacked folder there is nothing to register, and the info's id is left as it
        // was.
        if (TextUtils.isEmpty(info.getLocalPath())) {
            return;
        }
        int filterId = AlvaZa.registerCustomFilter(Utils.getContext(), info.getLocalPath());
        Log.i(TAG, "registered " + info.getName() + ": " + filterId);
        // A negative engine result becomes 0, the same value as a refusal.
        info.setCoreFilterId(Math.max(filterId, 0));
    }

    public synchronized void add(String file, int coreFilterId) {
        // Ids of 0 or below are not kept, so getRegistered still answers 0 for that url and init
        // registers it again.
        if (coreFilterId > 0) {
            mRegistered.put(file, coreFilterId);
        }
    }

    /**
     * Keeps the engine's filter ids of the list's registered effects.
     */
    public synchronized void setFilterList(List<EffectFilterInfo> list) {
        for (EffectFilterInfo info : list) {
            add(info.getFile(), info.getCoreFilterId());
        }
    }

    /**
     * @return the engine's filter id of the effect from this url, 0 when it is not registered
     */
    public synchronized int getRegistered(String file) {
        Integer id = mRegistered.get(file);
        return id == null ? 0 : id;
    }
}
