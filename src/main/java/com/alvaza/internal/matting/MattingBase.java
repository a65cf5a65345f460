package com.alvaza.internal.matting;

import android.graphics.Bitmap;

/**
 * 抠图正确调用流程：
 * -> 1.使用该方法初始化抠图 {@link #native_mattingInit(byte[], boolean)}
 * -> 2.循环处理图片 {@link #native_mattingProcess(long, Bitmap, Bitmap)}
 * -> 3.最后释放抠图资源 {@link #native_mattingClose(long)}
 */
public final class MattingBase {

    /**
     * 初始化抠图，传入抠图参数等，返回引擎实例
     *
     * @param options 抠图输入参数
     * @param catPic  抠图后是否保存的是轮廓图
     * @return 抠图引擎实例
     */
    public static synchronized native long native_mattingInit(byte[] options, boolean catPic);

    /**
     * 抠图处理
     *
     * @param instance   抠图引擎实例
     * @param input      传入图片
     * @param outRgbaMat 抠图输出图片
     * @return 成功或者失败的错误码
     */
    public static synchronized native int native_mattingProcess(long instance, Bitmap input,
            Bitmap outRgbaMat);

    /**
     * 释放初始化抠图资源
     *
     * @param instance 抠图引擎实例
     * @return 成功或者失败的错误码
     */
    public static synchronized native int native_mattingClose(long instance);

}
