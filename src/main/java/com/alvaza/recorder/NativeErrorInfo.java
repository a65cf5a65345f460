/*
 * Turns a numeric result from the recorder into an error description. fromCode unpacks codes below
 * -65535 into an error number and a line, then looks the number up in a fixed table. Other codes
 * become a record that holds the code itself.
 */
package com.alvaza.recorder;

import com.alvaza.utils.Log;

import java.util.Locale;

class NativeErrorInfo
{

    public final int nativeErrorNo;

    public final int appResult;

    public final String errorInfo;

    public final int errorLine;

    /**
     * Maps a native error number to an app result and a message. Matches return these shared
     * instances, so their errorLine stays 0.
     */
    private final static NativeErrorInfo[] ERROR_TABLE = new NativeErrorInfo[] {
            new NativeErrorInfo(4, -11, "Open video encoder failed"),
            new NativeErrorInfo(5, -12, "Open audio encoder failed"),
            new NativeErrorInfo(6, -13, "Open video decoder failed"),
            new NativeErrorInfo(7, -14, "Open audio decoder failed"),
            new NativeErrorInfo(8, -15, "Video encode failed！"),
            new NativeErrorInfo(9, -16, "Audio encode failed"),
            new NativeErrorInfo(10, -17, "Video decode failed！"),
            new NativeErrorInfo(11, -18, "Audio decode failed"),
            new NativeErrorInfo(14, -19, "Invalid parameter"),
            new NativeErrorInfo(10056, -201, "ImageReader invalid surface format"),
            // auth error
            new NativeErrorInfo(401, -401, "auth failed") };

    public NativeErrorInfo(int nativeErrorNo, int result, String info)
    {
        this(nativeErrorNo, result, info, 0);
    }

    public NativeErrorInfo(int nativeErrorNo, int result, String info, int line)
    {
        this.nativeErrorNo = nativeErrorNo;
        appResult = result;
        errorInfo = info;
        errorLine = line;
    }

    public static NativeErrorInfo fromCode(int code)
    {
        if (code < -65535) {
            int absCode = -code;
            int errorNo = absCode & 0xffff;
            // Example: code -196617 has absolute value 196617 = 3*65536 + 9, so errorNo is 9 and
            // lineNo is 3, which matches the entry with app result -16 and "Audio encode failed".
            int lineNo = absCode >> 16;
            int errno = errorNo;
            for (int i = 0; i < ERROR_TABLE.length; i++) {
                if (ERROR_TABLE[i].nativeErrorNo == errorNo) {
                    Log.e("Recorder",
                            String.format(Locale.getDefault(), "errorLine:%d,errorNo:%d,appResult:%d", lineNo,
                                    ERROR_TABLE[i].nativeErrorNo, ERROR_TABLE[i].appResult));
                    return ERROR_TABLE[i];
                }
            }
            // An unknown error number yields a new record with the negated number in both fields,
            // empty text and the unpacked line.
            return new NativeErrorInfo(-errno, -errno, "", lineNo);
        } else {
            // Codes from -65535 upward take this branch; 0 is replaced with -1, and the text is
            // null.
            if (code == 0) {
                code = -1;
            }
            return new NativeErrorInfo(code, code, null);
        }
    }

    @Override
    public String toString()
    {
        return "NativeErrorInfo [nAppResult=" + appResult + ", nNativeErrorNo=" + nativeErrorNo + ", strErrorInfo="
                + errorInfo + ", nNativeErrorLine=" + errorLine + "]";
    }
}
