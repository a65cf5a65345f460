/*
 * Small shared helpers for the gallery code; closeSilently swallows any Throwable from close,
 * including errors.
 */
package com.alvaza.base.gallery;

import java.io.Closeable;

/**
 * Gallery helpers.
 */
public class Util {
    /** Closes without throwing; null is ignored. */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }
}
