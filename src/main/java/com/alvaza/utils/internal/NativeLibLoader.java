/*
 * Loads native libraries once: either every lib*.so file in a given folder, each by absolute path,
 * or the engine library packed in the app, by name. The static loaded flag is read and set under
 * the class lock, so later calls return at once. The flag is set only after loading succeeds, so a
 * call that throws can be made again.
 */
package com.alvaza.utils.internal;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the engine's native libraries: from a folder given by the app (external loading), or the
 * libraries packed in the app.
 */
public class NativeLibLoader {
    /** The library the SDK's native helpers are in. */
    private static final String ENGINE_LIBRARY = "AlvaZaHelper";
    private static boolean loaded;

    /**
     * @param dir a folder of lib*.so files to load, or null for the libraries packed in the app
     */
    public static synchronized void load(Context context, File dir) {
        if (loaded) {
            return;
        }
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                List<File> pending = new ArrayList<>();
                for (File f : files) {
                    if (f.getName().startsWith("lib") && f.getName().endsWith(".so")) {
                        pending.add(f);
                    }
                }
                // Retry libraries whose dependencies were not loaded yet, until no more progress.
                while (!pending.isEmpty()) {
                    int before = pending.size();
                    UnsatisfiedLinkError error = null;
                    for (Iterator<File> it = pending.iterator(); it.hasNext(); ) {
                        File f = it.next();
                        try {
                            System.load(f.getAbsolutePath());
                            it.remove();
                        } catch (UnsatisfiedLinkError e) {
                            error = e;
                        }
                    }
                    // When a whole pass loads nothing, the remaining libraries cannot load, and
                    // the last error seen is rethrown. For example, if A needs B and the first
                    // pass fails on A but loads B, the second pass loads A.
                    if (pending.size() == before) {
                        throw error;
                    }
                }
            }
        } else {
            System.loadLibrary(ENGINE_LIBRARY);
        }
        loaded = true;
    }
}
