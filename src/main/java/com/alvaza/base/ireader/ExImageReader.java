package com.alvaza.base.ireader;

/**
 * The engine's image reader (decodes frames for the editor and the recorder in native code).
 */
public class ExImageReader {
    /** Registers the reader with the native engine; called once when the SDK starts. */
    public static native void native_init();
}
