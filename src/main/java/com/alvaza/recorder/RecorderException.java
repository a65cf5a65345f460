/*
 * A RemoteException that also carries an integer error code next to the message and an optional
 * cause; Recorder.start throws it with -4 while recording.
 */
package com.alvaza.recorder;

public class RecorderException extends android.os.RemoteException {
    private int errorCode;

    public RecorderException(int errorCode, String info, Throwable throwable) {
        super(info);
        this.errorCode = errorCode;
        this.initCause(throwable);
    }

    public RecorderException(int errorCode, String info) {
        this(errorCode, info, null);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
