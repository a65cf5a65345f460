/*
 * Wraps a native matting handle: the constructor creates it from the marshalled options,
 * processSync runs one image through it, and close or finalize releases it. A handle of zero marks
 * a closed instance. process wraps processSync in a MattingTaskBitmap for background use.
 * processSync and close share the instance lock, so a close waits for a running job, and jobs
 * started after it see the zero handle and return null.
 */
package com.alvaza.matting.internal;

import android.graphics.Bitmap;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.matting.MattingBase;
import com.alvaza.matting.InputImage;
import com.alvaza.matting.MattingResult;
import com.alvaza.matting.Mattinger;
import com.alvaza.matting.MattingerFactory;
import com.alvaza.matting.tasks.MattingTask;
import com.alvaza.utils.Log;

public class MattingerImpl implements Mattinger {
    private long nativeHandle = 0;
    private static final String Tag = "AlvaZa(MattingTask)";
    public MattingerImpl(MattingerFactory.MattingerOption option) {
        nativeHandle = MattingBase.native_mattingInit(option.marshall(), LogUtil.isDebug());
    }

    public synchronized void close() {
        if (nativeHandle != 0) {
            MattingBase.native_mattingClose(nativeHandle);
            nativeHandle = 0;
        }
    }
    public void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
    public synchronized MattingResult processSync(InputImage image) {
        Log.d(Tag,"Matting start");
        try {
            if (nativeHandle == 0) {
                return null;
            }
            // The output bitmap matches the input size in ARGB_8888. A negative native return code
            // means failure, and the unused bitmap is then recycled before null is returned.
            Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            int result=MattingBase.native_mattingProcess(nativeHandle,image.getBitmap(),out);
            if(result >= 0){
                return new MattingResult(out);
            }else{
                out.recycle();
                return null;
            }
        }finally {
            Log.d(Tag,"Matting end");
        }
    }

    public MattingTask<MattingResult> process(InputImage image) {
        return new MattingTaskBitmap(image,this).execute();
    }


    static {
        // Skips loading the native library when the core helper reports that it is loaded
        // elsewhere.
        if (!CoreHelper.isLoadLibrayExternal()) {
            System.loadLibrary("AlvaZaInfer");
        }
    }
}
