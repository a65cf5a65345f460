/*
 * Static helpers for media editing on Android: rectangle maths for crop and display regions,
 * bitmap sample sizes and decoding, file, asset and URI access, and thin forwards to other utility
 * classes. Paths starting with "content" or "file" go through openParcelFileDescriptor and the
 * ContentResolver, which decodeFile, getFileDescriptor and sysDecodeVideoFile share; other strings
 * fall back to plain file-path APIs. Several geometry methods build on one another:
 * buildSizeInPreview normalises buildSize, fixShowRectF and fixShowRectFByExpanding normalise
 * their pixel versions, and fixClipAlignValue falls back to fixClipRect. The class has no fields;
 * its synchronized methods share the class lock and change only the rectangles passed to them.
 */
package com.alvaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.base.gallery.Util;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.BitmapLoader;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 其他小功能函数
 */
public class MiscUtils {

    /**
     * 按余弦定理计算 (x1,y1) 点处的夹角（角度）
     */
    private static int computeDegree(int x1, int y1, int x2, int y2, int x3,
            int y3) {
        double a = spacing((float) x2, (float) y2, (float) x1, (float) y1);
        double b = spacing((float) x2, (float) y2, (float) x3, (float) y3);
        double c = spacing((float) x3, (float) y3, (float) x1, (float) y1);
        // a and c are the two sides that meet at (x1,y1) and b is the side opposite, so this is
        // the law of cosines for that corner; e.g. (0,0),(1,0),(0,1) gives a=c=1, b=√2, cosA=0,
        // hence 90.
        double cosA = (a * a + c * c - b * b) / (2 * a * c);
        // Only the upper bound is clamped, which absorbs rounding just above 1; if another point
        // coincides with (x1,y1), a or c is 0, cosA is NaN and the int cast below yields 0.
        double A = Math.acos(cosA > 1 ? 1 : cosA);
        // Degrees are truncated, not rounded, so 89.9 becomes 89.
        return (int) (A / Math.PI * 180);
    }

    /**
     * @return 返回align的倍数值， align为0时返回原值
     */
    public static int alignValue(int value, int align) {
        if (align == 0) {
            return value;
        }
        // Rounds to the nearest multiple, with a remainder of at least half rounding up: value 25,
        // align 16 gives remainder 9 ≥ 8, so +7 → 32; value 20 gives remainder 4, so -4 → 16.
        int cnt = value % align;
        if (cnt != 0) {
            cnt = cnt >= align / 2 ? (align - cnt) : -cnt;// 余数过半向上对齐，否则向下对齐
            value += cnt;
        }
        return value;
    }

    /**
     * Returns the largest rectangle of the given width/height ratio centred in sourceRect, clamped
     * to it; e.g. source 1920x1080 at origin with ratio 1.0 takes the else branch: half width 540
     * around centreX 960 → (420,0,1500,1080).
     */
    public static Rect buildSize(float ratio, Rect sourceRect) {
        final int clipWidth = sourceRect.width();
        final int clipHeight = sourceRect.height();
        // A ratio at least as wide as the source keeps the full width and shrinks the height
        // around centreY; a narrower ratio keeps the full height and shrinks the width.
        if (ratio >= sourceRect.width() / ((float) sourceRect.height() + 0.0f)) {
            final int height = (int) (clipWidth / ratio) / 2;
            final int centerY = sourceRect.centerY();
            return new Rect(sourceRect.left, Math.max(sourceRect.top, centerY
                    - height), sourceRect.right, Math.min(sourceRect.bottom,
                    centerY + height));

        } else {
            final int width = (int) ((clipHeight * ratio) / 2.0f);
            final int centerX = sourceRect.centerX();
            return new Rect(Math.max(sourceRect.left, centerX - width),
                    sourceRect.top, Math.min(sourceRect.right, centerX + width),
                    sourceRect.bottom);
        }
    }

    /**
     * 获取预览中的裁剪尺寸
     * 
     * @param ratio
     *            裁剪比例
     * @param sourceRectF
     *            预览尺寸
     * @return 裁剪尺寸
     */
    public static RectF buildSizeInPreview(float ratio, Rect sourceRectF) {
        RectF rect = new RectF(buildSize(ratio, sourceRectF)); // 计算裁剪尺寸
        int width_limit = sourceRectF.width(), height_limit = sourceRectF
                .height();
        // Absolute coordinates are divided by the source width and height without subtracting
        // left/top, so the result lies in 0..1 when the source starts at the origin; the example
        // above gives (0.21875,0,0.78125,1).
        rect.set(rect.left / width_limit, rect.top / height_limit, rect.right
                / width_limit, rect.bottom / height_limit);
        return rect;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
            int wantWidth, int wantHeight) {
        int sample = 1;
        // outHeight is checked against wantHeight and outWidth against wantWidth. When either is
        // larger, both are divided by the larger wanted side and the bigger rounded quotient is
        // used. E.g. 4000x3000 with want 1000x800 gives round(3.0)=3 and round(4.0)=4, so 4.
        final int width = options.outHeight; // 根据data数据进行缩放
        final int height = options.outWidth;
        if (width > wantHeight || height > wantWidth) {
            float limitLength = wantHeight > wantWidth ? wantHeight : wantWidth;
            int radioWight = Math.round(width / limitLength);
            int radioHeight = Math.round(height / limitLength);
            sample = radioWight > radioHeight ? radioWight : radioHeight;
        }
        return sample;
    }

    public static int checkSelfPermission(Context context,
            String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // Checks against this process's own pid and uid and returns the platform's granted or
        // denied constant.
        return context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid());
    }

    /**
     * 解析图片
     * 
     * @param context
     *            解析图片所在的上下文
     * @param path
     *            图片文件路径
     * @param options
     *            控制解析选项
     * @return 返回null时分两在方面：1：该图片不存在。2：无法解析。
     */
    public static Bitmap decodeFile(Context context, String path,
            BitmapFactory.Options options) {
        // Content and file URIs are decoded through their descriptor, which is closed in the
        // finally block once decoding ends. If the descriptor opened, a null decode result is
        // returned as is, without trying the path.
        ParcelFileDescriptor parcelFileDescriptor = openParcelFileDescriptor(context, path);
        if (parcelFileDescriptor != null) {
            try {
                return BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null,
                        options);
            } finally {
                Util.closeSilently(parcelFileDescriptor);
            }
        }
        // Reached when the path is not a URI or its descriptor could not be opened, so the string
        // is treated as a plain filesystem path.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * return false if path null or path not file，return true: asset有效 或
     * {@link File#exists()}.
     */
    public static boolean existsFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("asset://") && context != null) {
            String fn;
            if (path.startsWith("asset:///")) {
                fn = path.replace("asset:///", "");
            } else {
                fn = path.replace("asset://", "");
            }
            InputStream is = null;
            // The asset is opened only to prove it exists and is closed at once; a failed open
            // means missing, and a failed close is ignored.
            try {
                is = context.getAssets().open(fn);

            } catch (IOException e) {
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                        is = null;
                    } catch (IOException e) {
                        is = null;
                    }
                }
            }
            return true; // 没异常asset有效
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 重新计算裁剪区域，要裁剪区域为16的倍数，有效区域；裁剪mediaObject的显示区域时也会用到
     * <p>
     * calculate the clip region.If clip region is 16 times,the valid region;
     * the clip region of mediaObject is show region.
     * 
     * @param sourceRect
     *            源视频区域<br>
     *            Origin video region.
     * @param ratio
     *            视频的裁剪比例<br>
     *            Video clip ratio.
     * @param maxWidth
     *            视频的最大宽度<br>
     *            Max width.
     * @param maxHeight
     *            视频的最大高度<br>
     *            Max height.
     */
    public static synchronized void fixClipAlignValue(Rect sourceRect,
            float ratio, final int maxWidth, final int maxHeight) {
        // Out of bounds means the right or bottom edge passes the maximum or the rectangle is
        // larger than the maximum in either direction.
        final boolean isOut = sourceRect.right > maxWidth
                || sourceRect.bottom > maxHeight
                || sourceRect.width() > maxWidth
                || sourceRect.height() > maxHeight;
        if (!sourceRect.isEmpty()) {
            if (isOut) {
                // A rectangle that fits in size is only moved back inside, one edge at a time.
                // E.g. (150,20,250,70) within 200x100 has right 250 > 200, so it shifts by -50 to
                // (100,20,200,70). A side equal to the maximum is not moved.
                if (sourceRect.width() <= maxWidth
                        && sourceRect.height() <= maxHeight) {
                    if (sourceRect.left < 0 && sourceRect.width() < maxWidth) {
                        sourceRect.offset(0 - sourceRect.left, 0);
                    }
                    if (sourceRect.top < 0 && sourceRect.height() < maxHeight) {
                        sourceRect.offset(0, 0 - sourceRect.top);
                    }
                    if (sourceRect.right > maxWidth
                            && sourceRect.width() < maxWidth) {
                        sourceRect.offset(maxWidth - sourceRect.right, 0);
                    }
                    if (sourceRect.bottom > maxHeight
                            && sourceRect.height() < maxHeight) {
                        sourceRect.offset(0, maxHeight - sourceRect.bottom);
                    }

                } else {
                    // A rectangle larger than the area cannot be moved inside, so it is recomputed
                    // from the ratio instead.
                    fixClipRect(ratio, maxWidth, maxHeight, sourceRect);

                }

            }
            // Width and height are made even by pulling in the right or bottom edge by one pixel,
            // also for rectangles that were already inside.
            if (sourceRect.width() % 2 != 0) {
                --sourceRect.right;
            }
            if (sourceRect.height() % 2 != 0) {
                --sourceRect.bottom;
            }

        }
    }

    /**
     * 按rectF的宽高比重新计算裁剪区域，rectF为空时不处理
     */
    public static void fixClipRect(RectF rectF, int width, int height,
            Rect rect) {
        if (rectF != null && !rectF.isEmpty()) {
            // The ratio is taken from the RectF's width over height; the + 0.0f only keeps the sum
            // a float.
            fixClipRect(rectF.width() / (rectF.height() + 0.0f), width, height,
                    rect);
        }
    }
    
    public synchronized static void fixShowRect(float ratio, final int width,
                                                final int height, Rect showRect) {
        // Fits the ratio inside width x height, centred, with bars on the short sides. E.g. a
        // 1000x1000 area with ratio 2 gives height 500 and y 250 → (0,250,1000,750); the int casts
        // truncate the edges.
        if (ratio > width / (height + 0.0f)) {
            float curHeight = width / ratio;
            float y = (height - curHeight) / 2f;
            showRect.set(0, (int) (y), width, (int) (y + curHeight));
        } else {
            float curWidth = height * ratio;
            float x = (width - curWidth) / 2f;
            showRect.set((int) (x), 0, (int) (x + curWidth), height);
        }
    }
    
    public synchronized static void fixShowRectByExpanding(float ratio, final int width,
                                                           final int height, RectF showRect) {
        // Covers the whole area instead, so the rectangle overflows on the long side. E.g. a
        // 1000x1000 area with ratio 2 gives width 2000 and x -500 → (-500,0,1500,1000).
        if (ratio > width / (height + 0.0f)) {
            float curWidth = ratio * height;
            float x = (width - curWidth) / 2f;
            showRect.set(x, 0, x + curWidth, height);
        } else {
            float curHeight = width / ratio;
            float y = (height - curHeight) / 2f;
            showRect.set(0, y, width, y + curHeight);
        }
    }

    public synchronized static void fixShowRectF(float ratio, final int width,
            final int height, RectF showRect) {
        Rect rect = new Rect();
        fixShowRect(ratio, width, height, rect);
        // The pixel result is truncated to ints before it is divided, so the fractions carry that
        // rounding.
        showRect.set(rect.left / (width + 0.0f), rect.top / (height + 0.0f),
                rect.right / (width + 0.0f), rect.bottom / (height + 0.0f));
    }

    /**
     * @param ratio
     *            比例
     * @param width
     *            预览宽度
     * @param height
     *            预览高度
     * @param showRect
     *            输出相对预览宽高的比例区域
     */
    public synchronized static void fixShowRectFByExpanding(float ratio, final int width,
                                                            final int height, RectF showRect) {
        int realWidth = width, realHeight = height;
        // The covering rectangle is computed in pixels and then divided, so the fractions can fall
        // below 0 or above 1, e.g. -0.5 and 1.5 for the case above.
        fixShowRectByExpanding(ratio, width, height, showRect);
        showRect.left /= realWidth;
        showRect.top /= realHeight;
        showRect.right /= realWidth;
        showRect.bottom /= realHeight;
    }

    public static void fixZoomTarget(int srcWidth, int srcHeight, Rect target,
            int gltureMoved) {
        AlvaZaUtils.fixZoomTarget(srcWidth, srcHeight, target, gltureMoved);

    }

    public static FileDescriptor getFileDescriptor(Context context, String path) {
        ParcelFileDescriptor parcelFileDescriptor = openParcelFileDescriptor(context, path);
        return parcelFileDescriptor != null ? parcelFileDescriptor.getFileDescriptor() : null;
    }

    private static ParcelFileDescriptor openParcelFileDescriptor(Context context, String path) {
        try {
            // Only the prefix is checked, so any string starting with "content" or "file" is
            // parsed as a URI and opened read-only. Other strings, a null context, or any
            // exception give null; a null path fails inside the try and also yields null.
            boolean isUri = path.startsWith("content") || path.startsWith("file");
            if(isUri){
                if (context != null) {
                    return context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                }else{
                    Log.e("MiscUtils", "getFileDescriptor: context is null ");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取图片拉伸系数
     * 
     * @param width
     *            图片当前宽
     * @param height
     *            图片当前高
     * @param wantWidth
     *            预期宽
     * @param wantHeight
     *            预期高
     * @return 返回拉伸系数
     */
    public static int getInSampleSize(final int width, final int height,
            final int wantWidth, final int wantHeight) {
        // Wraps the dimensions in an Options object so the same sample calculation as for a
        // decoded header can be reused.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return MiscUtils.calculateInSampleSize(options, wantWidth, wantHeight);

    }

    /**
     * 获得指定宽，等比缩放后的分辨率
     * 
     * @param wantWidth
     *            指定最小宽度
     * @param srcWidth
     *            来源宽
     * @param srcHeight
     *            来源高
     * @param target
     *            目标resloution
     */

    public static void scaleSize(int wantWidth, int srcWidth, int srcHeight,
            BaseVirtual.Size target) {
        int width = srcWidth;
        int height = srcHeight;
        // A non-positive wantWidth keeps the source size unchanged.
        if (wantWidth <= 0) {// 视频宽
            width = srcWidth;
            height = srcHeight;

        } else {
            // wantWidth becomes the longer side: 1920x1080 with 640 gives 640x360, and 1080x1920
            // gives width (int)(640*0.5625)=360 and height 640.
            float ratio = (float) srcWidth / srcHeight;
            if (ratio >= 1) {
                height = (int) (wantWidth / ratio);
                width = wantWidth;
            } else {
                width = (int) (wantWidth * ratio);
                height = wantWidth;
            }
        }
        target.width = width;
        target.height = height;
    }

    public static double spacing(Point p1, Point p2) {
        return spacing(p1.x, p1.y, p2.x, p2.y);
    }

    public static double spacing(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return Math.sqrt(x * x + y * y);
    }
    
    public static Bitmap sysDecodeImageFile(String file, int sapmeSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Sample sizes below 1 are raised to 1; the decode uses the shared context from
        // CoreConfigStore.
        options.inSampleSize =Math.max(sapmeSize,1);
        return decodeFile(CoreConfigStore.getContext(), file, options);
    }

    public static Bitmap sysDecodeVideoFile(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            retriever = new MediaMetadataRetriever();
            // URIs are read through their descriptor; any other string, or a URI that could not be
            // opened, is handed to the retriever as a path.
            parcelFileDescriptor = openParcelFileDescriptor(CoreConfigStore.getContext(), videoPath);
            if (parcelFileDescriptor != null) {
                retriever.setDataSource(parcelFileDescriptor.getFileDescriptor());
            } else {
                retriever.setDataSource(videoPath);
            }

            // When the default frame is null on Android P and later, the first frame by index is
            // tried instead. A runtime failure anywhere in the try leaves bitmap null, which is
            // what the caller receives.
            bitmap = retriever.getFrameAtTime();
            if (bitmap == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bitmap = retriever.getFrameAtIndex(0);
            }
        } catch (RuntimeException ignored) {
        } finally {
            // The descriptor is closed before the retriever is released; both happen whether or
            // not a frame was obtained.
            Util.closeSilently(parcelFileDescriptor);
            if (retriever != null) {
                try {
                    // release() declares IOException, which sneakyThrow passes on unchanged
                    // without this method declaring it.
                    retriever.release();
                } catch (IOException e) {
                    // release() 声明了受检异常，这里原样抛出
                    throw sneakyThrow(e);
                }
                retriever = null;
            }
        }

        return bitmap;
    }

    public static FileDescriptor getFileDescriptor(String path) {
        return getFileDescriptor(CoreConfigStore.getContext(), path);
    }

    /**
     * 重新计算裁剪区域，要裁剪区域为16的倍数，有效区域；裁剪mediaObject的显示区域时也会用到
     * 
     * @param ratio
     *            视频的裁剪比例<br>
     *            Video clip ratio.
     */
    public synchronized static void fixClipRect(MediaObject mobj, float ratio) {
        Rect sourceRect = new Rect();
        RectF clipRect = new RectF();
        int maxWidth = mobj.getWidth();
        int maxHeight = mobj.getHeight();
        // The integer rectangle computed for the media's own width and height is copied into a
        // RectF and stored on the media object.
        M.computeClipRect(maxWidth, maxHeight, ratio, sourceRect);
        clipRect.set(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom);
        mobj.setClipRectF(clipRect);
    }

    /**
     * 重新计算裁剪区域，要裁剪区域为16的倍数，有效区域；裁剪mediaObject的显示区域时也会用到
     * <p>
     * calculate the clip region.If clip region is 16 times,the valid region;
     * the clip region of mediaObject is show region.
     * 
     * @param ratio
     *            视频的裁剪比例<br>
     *            Video clip ratio.
     * @param maxWidth
     *            视频的最大宽度<br>
     *            Max width.
     * @param maxHeight
     *            视频的最大高度<br>
     *            Max height.
     */
    public static void fixClipRect(float ratio,
            final int maxWidth, final int maxHeight, Rect sourceRect) {
        fixClipRect(ratio, maxWidth, maxHeight, sourceRect, false);
    }

    /**
     * 重新计算裁剪区域，要裁剪区域为16的倍数，有效区域；裁剪mediaObject的显示区域时也会用到
     * <p>
     * calculate the clip region.If clip region is 16 times,the valid region;
     * the clip region of mediaObject is show region.
     * 
     * @param ratio
     *            视频的裁剪比例<br>
     *            Video clip ratio.
     * @param maxWidth
     *            视频的最大宽度<br>
     *            Max width.
     * @param maxHeight
     *            视频的最大高度<br>
     *            Max height.
     * @param alignTo16
     *            裁剪范围是否对齐16
     */
    public synchronized static void fixClipRect(float ratio,
            final int maxWidth, final int maxHeight, Rect sourceRect,
            boolean alignTo16) {
        M.computeClipRect(maxWidth, maxHeight, ratio, sourceRect);
        // Without alignTo16 the computed rectangle is returned unchanged.
        if (alignTo16) {
            int width = sourceRect.width();
            int remain = width % 16;
            if (remain != 0) {
                int maxEx = maxWidth - sourceRect.width();
                // With less than 16 pixels of room left, the crop spans the full width instead of
                // being widened.
                if (maxEx < 16) {
                    sourceRect.left = 0;
                    sourceRect.right = maxWidth;
                } else {
                    // Widens to the next multiple of 16 by moving left by the excess, then shifts
                    // right by half of it. E.g. left 150, width 100 in 400 gives remainder 4 and
                    // excess 12: (138,…,250) shifts by 6 to (144,…,256), width 112.
                    int w = ((width / 16) + 1) * 16;
                    int excess = w - width;
                    sourceRect.left = sourceRect.left - excess;
                    sourceRect.offset(excess / 2, 0);
                }
            }
        }
    }

    /**
     * 缩放当前RectF
     */
    public static synchronized RectF zoomRectF(RectF source,
            final float scaleX, final float scaleY) {
        // A copy comes back unscaled only when both factors are negative or NaN; a single such
        // factor is still passed to the matrix.
        if (!(scaleX >= 0) && !(scaleY >= 0)) {
            return new RectF(source);
        }
        Matrix matrix = new Matrix();
        // Scaling about the centre keeps the rectangle centred: (0,0,100,100) at 2x2 becomes
        // (-50,-50,150,150).
        matrix.postScale(scaleX, scaleY, source.centerX(), source.centerY());
        RectF realZoomRect = new RectF();
        matrix.mapRect(realZoomRect, source);
        return realZoomRect;
    }

    public static void fixZoomTarget(int srcWidth, int srcHeight, Rect target,
            int moved, int density) {
        AlvaZaUtils.fixZoomTarget(srcWidth, srcHeight, target, moved, density);
    }

    public static boolean enableMVDir(String dir, long token) {
        return AlvaZaUtils.enableMVDir(dir, token);
    }

    /**
     * 获取隐藏数据文件夹
     */
    public static String getAEPath() {
        return AlvaZaUtils.getDataDirectory();
    }

    public static void setMVDirModifi(String cachePath) {
        AlvaZaUtils.setMVDirModifi(cachePath);
    }

    public static Bitmap getBitmapByMedia(MediaObject mediaObject,
            int timeStamp) {
        return BitmapLoader.loadBitmap(mediaObject, timeStamp);

    }

    public static int getDegree(int x1, int y1, int x2, int y2, int x3, int y3) {
        return computeDegree(x1, y1, x2, y2, x3, y3);
    }

    public static boolean isUri(String path) {
        return UriUtils.isUri(path);
    }

    /**
     * 秒转毫秒
     */
    public static int s2ms(float s) {
        // The product is truncated, so 1.2345 s gives 1234 ms.
        return (int) (s * 1000);
    }

    /**
     * 毫秒转秒
     */
    public static float ms2s(int ms) {
        return ms / 1000.0f;
    }

    /**
     * T is inferred as RuntimeException at the call site, so no checked exception needs declaring;
     * the cast is erased at runtime and the original exception is thrown as is. The return type
     * only lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
