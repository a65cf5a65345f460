/*
 * Holds the application context and display metrics in statics once init runs, and offers
 * stateless helpers for dp conversion, network type, API level checks, copying and sizing assets,
 * and detecting a navigation bar. Only getContext and getMetrics depend on init; getContext is
 * null before it, while getMetrics falls back to the system's metrics.
 */
package com.alvaza.base.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen, network, asset and API-level helpers shared by the SDK and the app.
 * {@link #init(Context)} keeps the application context and reads the screen metrics.
 */
public class CoreUtils {
    private static Context appContext;
    private static DisplayMetrics metrics;

    /** Keeps the application context and reads the screen metrics from it. */
    public static void init(Context context) {
        // Falls back to the given context when it has no application context, so getContext is
        // non-null after init with a non-null argument.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        metrics = appContext.getResources().getDisplayMetrics();
    }

    public static Context getContext() {
        return appContext;
    }

    /** Screen metrics read by {@link #init(Context)}, or the system's before it. */
    public static DisplayMetrics getMetrics() {
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    /** dp to pixels with the given context's density, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28
        // px.
        return (int) (dp * density + 0.5f);
    }

    /** dp to pixels with the screen density, rounded. */
    public static int dpToPixel(float dp) {
        // Same rounding as dip2px, but with getMetrics' density instead of a context's.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    /**
     * @return 0 when there is no connected network, 1 for wifi, 2 for a mobile or other network
     */
    public static int checkNetworkInfo(Context context) {
        // No connectivity service is treated the same as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than wifi, such as ethernet, yields 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJELLY_BEAN_MR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** Copies an asset to a file. */
    public static void assetRes2File(AssetManager assets, String assetPath, String filePath) throws IOException {
        // Streams the asset through an 8 KB buffer into the file, replacing an existing file; each
        // stream is closed in its own finally, and errors propagate to the caller.
        InputStream in = assets.open(assetPath);
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Length of an asset in bytes, or -1 when it cannot be opened. */
    public static long getAssetResourceLen(AssetManager assets, String assetPath) {
        InputStream in = null;
        try {
            in = assets.open(assetPath);
            long length = 0;
            byte[] buffer = new byte[8192];
            int n;
            // The whole asset is read to count its bytes, so the cost grows with its size; an
            // empty asset gives 0.
            while ((n = in.read(buffer)) > 0) {
                length += n;
            }
            return length;
        } catch (IOException e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** True when the screen has a navigation bar taking part of the real display height. */
    public static boolean checkDeviceVirtualBar(Context context) {
        // Only an Activity supplies a window manager here; other contexts always report false.
        if (!(context instanceof Activity)) {
            return false;
        }
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        Point shown = new Point();
        display.getRealSize(real);
        display.getSize(shown);
        // getRealSize includes system decorations and getSize excludes them, so a shortfall on
        // either axis counts as a bar.
        return real.y > shown.y || real.x > shown.x;
    }
}
