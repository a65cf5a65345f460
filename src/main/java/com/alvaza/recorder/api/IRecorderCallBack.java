/*
 * Events the recorder reports to its caller, each with a result code and message;
 * onGetRecordStatus instead carries position, recording frame rate and delay.
 */
package com.alvaza.recorder.api;

/**
 * Recorder events, posted on the main thread.
 */
public interface IRecorderCallBack {
    void onPrepared(int result, String msg);

    void onRecordBegin(int result, String msg);

    void onRecordEnd(int result, String msg);

    void onRecordFailed(int result, String msg);

    void onGetRecordStatus(int position, int recordFPS, int delayed);

    void onPermissionFailed(int result, String msg);

    void onCamera(int result, String msg);
}
