package com.alvaza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.models.customfilter.ITransition;

import java.nio.ByteBuffer;

/**
 * VECore辅助类，提供对象操作方法
 */
public class AlvaZaHelper {
    static {
        // Runs once, on first use of this class, so external loading must be chosen before then.
        // Load errors are swallowed. A missing library then shows up as an UnsatisfiedLinkError
        // when apiImageTransform is called.
        if (!CoreHelper.isLoadLibrayExternal()) {
            try {
                System.loadLibrary("AlvaZaHelper");
            } catch (Error e) {
            }
        }
    }

    /**
     * 对图片应用自由变换
     *
     * @param src 源图
     * @param pSrc 源图区域
     * @param pA 左上角
     * @param pB 右上角
     * @param pD 右下角
     * @param pC 左下角
     * @param retRect 返回值区域
     */
    public static Bitmap imageTransform(Bitmap src, //source bitmap
                                        Rect pSrc, //source region
                                        Point pA, //Corner of source region
                                        Point pB, //Corner of source region
                                        Point pC, //Corner of source region
                                        Point pD, //Corner of source region
                                        Rect retRect) {//bounding rect of the output bitmap

        // Filled in by the native call with the output bounds as left, top, right, bottom.
        float[] rect = new float[4];
        byte[] pixels = apiImageTransform(src, (float) pSrc.left, (float) pSrc.top, (float) pSrc.right, (float) pSrc.bottom,
                (float) pA.x, (float) pA.y, (float) pB.x, (float) pB.y, (float) pC.x,
                (float) pC.y, (float) pD.x, (float) pD.y, rect);

        // The bounds are inclusive, hence the +1. For example, 10,20,109,69 gives a 100 x 50
        // bitmap. retRect then gets 10,20,110,70 with exclusive right and bottom edges.
        float w = rect[2] - rect[0] + 1.0f;
        float h = rect[3] - rect[1] + 1.0f;

        if (retRect != null) {
            retRect.left = (int) rect[0];
            retRect.top = (int) rect[1];
            retRect.right = (int) rect[2] + 1;
            retRect.bottom = (int) rect[3] + 1;
        }

        Bitmap dst = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        // pixels must hold at least w * h * 4 bytes for ARGB_8888, or copyPixelsFromBuffer throws.
        // A 100 x 50 output needs 20000 bytes.
        dst.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return dst;
    }

    /**
     * 合并两个图片。<br/>
     *
     * @param dst 目的图片
     * @param src 源图
     * @param rect 合并区域
     * @return 合成后的图片
     */
    public static Bitmap mergeBitmap(Bitmap dst, Bitmap src, Rect rect) {
        // Returns null when either input is null or recycled. The inputs are left untouched and a
        // new bitmap is returned.
        if (dst == null || dst.isRecycled() || src == null || src.isRecycled())
            return null;

        Bitmap result = Bitmap.createBitmap(dst.getWidth(), dst.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Rect srcRect = new Rect(0, 0, dst.getWidth(), dst.getHeight());
        // The order matters: dst fills the whole result first, then src is scaled into rect and
        // drawn on top of it.
        canvas.drawBitmap(dst, null, srcRect, null);
        canvas.drawBitmap(src, null, rect, null);

        return result;
    }

    /**
     * 注册成正向动画，返回的动画对象IAnimation可设置在clip或者overlay上
     *
     * @param shadersPath 动画素材文件夹地址
     * @return 动画对象IAnimation
     */
    public static IAnimation registerAnim(final String shadersPath) {
        // Same as registerAnim(shadersPath, false), which gives the forward direction.
        return FilterConfigLoader.loadAnimation(shadersPath, false);
    }

    /**
     * 注册成动画，返回的动画对象IAnimation可设置在clip或者overlay上
     *
     * @param shadersPath 动画素材文件夹地址
     * @param isReverse   正向或者是反向的动画
     * @return 动画对象IAnimation
     */
    public static IAnimation registerAnim(final String shadersPath, boolean isReverse) {
        return FilterConfigLoader.loadAnimation(shadersPath, isReverse);
    }

    /**
     * 注册特效，返回的特效对象IEffect可设置在clip或者overlay上
     *
     * @param shadersPath 特效素材文件夹地址
     * @return 特效对象 IEffect
     */
    public static IEffect registerEffect(final String shadersPath) {
        return FilterConfigLoader.loadEffect(shadersPath);
    }

    /**
     * 注册成蒙板
     *
     * @param shadersPath 素材文件夹地址
     * @return 蒙板id
     */
    public static int registerMask(final String shadersPath) {
        return FilterConfigLoader.loadMask(shadersPath);
    }

    /**
     * 注册成转场，返回转场对象可设置在clip或者overlay上
     *
     * @param shadersPath 素材文件夹地址
     * @return 转场对象
     */
    public static ITransition registerTransition(final String shadersPath) {
        return FilterConfigLoader.loadTransition(shadersPath);
    }

    private AlvaZaHelper() {
    }

    private static native
    byte[] apiImageTransform(Bitmap src,
                             float sx0,
                             float sy0,
                             float sx1,
                             float sy1,
                             float Ax,
                             float Ay,
                             float Bx,
                             float By,
                             float Cx,
                             float Cy,
                             float Dx,
                             float Dy,
                             float[] rect);

}
