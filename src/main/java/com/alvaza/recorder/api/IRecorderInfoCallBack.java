/*
 * One entry point for recorder information: a code, an extra value and an object.
 */
package com.alvaza.recorder.api;

/**
 * Information from the recorder.
 */
public interface IRecorderInfoCallBack {
    void onInfo(int what, int extra, Object obj);
}
