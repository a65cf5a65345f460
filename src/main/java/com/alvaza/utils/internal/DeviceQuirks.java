/*
 * Chooses device-specific media parameters: a static table of DeviceInfo entries is checked
 * against the running device's SDK level and build strings, and applyQuirks writes the matching
 * entry's id and value into a MediaParams, leaving (0, 0) when nothing matches.
 */
package com.alvaza.utils.internal;

import android.os.Build;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.MediaParams;

import java.util.ArrayList;

/**
 * Per-device parameter overrides, matched by SDK level, manufacturer, model and product.
 */
public class DeviceQuirks {
    /**
     * Filled once by the static block; applyQuirks walks it in insertion order.
     */
    private static ArrayList<DeviceInfo> devices = new ArrayList<>();

    static {
        devices.add(new DeviceInfo(1,
                512,
                "Xiaomi", "MI 9", "cepheus", 28));
    }

    public static void applyQuirks(MediaParams params) {
        // Reset first, so a device with no match ends with (0, 0); if several entries matched, the
        // last one would win.
        params.setParams(0, 0);
        for (DeviceInfo device : devices) {
            if (Build.VERSION.SDK_INT == device.sdkVersion) {
                if (TextUtils.equals(device.manufacturer.toLowerCase(), Build.MANUFACTURER.toLowerCase())) {
                    // Manufacturer, model and product compare case-insensitively while the SDK
                    // level must match exactly: an SDK 28 device reporting "xiaomi", "mi 9",
                    // "CEPHEUS" gets (1, 512).
                    if (TextUtils.equals(device.model.toLowerCase(), Build.MODEL.toLowerCase()) &&
                            TextUtils.equals(device.product.toLowerCase(), Build.PRODUCT.toLowerCase())) {
                        params.setParams(device.id, device.value);

                    }
                }
            }
        }
    }

    public static class DeviceInfo {
        public final int id;
        public final int value;
        public final String model;
        public final String manufacturer;
        public final String product;
        public final int sdkVersion;

        public DeviceInfo(int id, int value, String manufacturer, String model, String product, int sdkVersion) {
            this.id = id;
            this.value = value;
            this.model = model;
            this.manufacturer = manufacturer;
            this.product = product;
            this.sdkVersion = sdkVersion;
        }
    }
}
