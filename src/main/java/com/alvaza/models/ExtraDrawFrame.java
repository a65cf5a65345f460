/*
 * Carries one video frame's size, flags, rotation, OES texture id and 4x4 texture transform, plus
 * a native bridge object. Frames are handed to ExtraDrawNativeBridge, either to fill a
 * caller-supplied Bitmap or to draw with a mask.
 */
package com.alvaza.models;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.alvaza.models.internal.ExtraDrawNativeBridge;

public class ExtraDrawFrame  {
    /**
     * 普通数据
     */
    public static final int FRAME_TYPE_NORMAL = 0;
    /**
     * 外部纹理
     */
    public static final int FRAME_TYPE_OES = 1;
    /**
     * BGRA 数据
     */
    public static final int FRAME_TYPE_BGRA = 2;

    public int height;
    public int width;
    public int flags;
    public int degress;
    /**
     * 内部原对象 勿动
     */
    public ExtraDrawNativeBridge internalObj;

    /**
     * OES 纹理id
     */
    public int textureId;


    /**
     * 帧变换 （纹理坐标矩形变化） ， 示例见{@link #drawFrameWithMask(ExtraDrawMaskFrame, ExtraDrawMaskFilterConfig)}
     */
    public float[] transforms = new float[16];

    public ExtraDrawFrame() {
        // Starts as identity, so a frame whose transform is never set draws untransformed.
        Matrix.setIdentityM(transforms, 0);
    }


    /**
     * 拷贝一个帧
     *
     * @return ExtraDrawFrame 与本对象共用 internalObj 及纹理 id，变换矩阵为单位矩阵
     */
    public ExtraDrawFrame copy() {
        ExtraDrawFrame frame = new ExtraDrawFrame();
        frame.internalObj = internalObj;
        frame.textureId = textureId;
        frame.flags = flags;
        frame.width = width;
        frame.height = height;
        frame.degress = degress;
        return frame;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Only clears the bridge reference before the default finalizer runs.
            internalObj = null;
        } finally {
            super.finalize();
        }
    }


    /**
     * @param bmp 预先生成 bmp（conf xfermode ）
     */
    public boolean asBitmap(Bitmap bmp) {
        // Returns the bridge's result for filling the given bitmap from this frame.
        return ExtraDrawNativeBridge.submitFrame(this, bmp);
    }

    public boolean drawFrameWithMask(ExtraDrawMaskFrame maskFrame, ExtraDrawMaskFilterConfig maskConfig) {
        return ExtraDrawNativeBridge.submitMaskFrame(this, maskFrame, maskConfig);
    }


    /**
     * 当前帧数据 是否 解析自  一个新生成的 造型对象（flags 的 0x400 位）
     */
    public boolean fromMaskObject() {
        // 0x400 equals 1024, so flags 0x401 gives true and 0x001 gives false.
        return (flags & 0x400) == 1024;
    }
}
