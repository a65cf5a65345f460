/*
 * Static helpers that load an image, GIF or video frame from a path, Uri or resource id into an
 * ImageView through a Glide RequestManager the caller supplies. Video frames are picked with
 * frameOf, which takes microseconds, so each millisecond argument is multiplied by 1000 before
 * use. Many helpers shrink the decode to 200x200, and several share OPTIONS, which also shows the
 * loading drawable.
 */
package com.pelvovik.utils.glide;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class GlideUtils {

    private static final int ICO_HEIGHT = 200;
    private static final int ICO_WIDTH = 200;
    /**
     * Used by setGlideCover, setIcon and the Uri loader: decode at 200x200 and show the loading
     * drawable both while loading and when loading fails.
     */
    private static final RequestOptions OPTIONS = new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT).error(R.drawable.loading).placeholder(R.drawable.loading);

    /**
     * Takes the frame at 1000 µs (second = 1) at 200x200, center-cropped, and keeps the loading
     * drawable as placeholder and error image.
     */
    public static void setCover(RequestManager taskResult, ImageView imageView, String path) {
        setCover(taskResult, imageView, path, true, ICO_WIDTH, ICO_HEIGHT, 1);
    }

    public static void setCoverGif(RequestManager taskResult, ImageView imageView, String path, int frameMs) {
        // A non-positive frameMs skips the frame-time option and decodes the GIF's default frame; the
        // 200x200 size applies in both cases.
        RequestOptions options = (frameMs > 0) ? RequestOptions.frameOf(frameMs * 1000L).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT);
        taskResult.asGif().load(path).apply(options).into(imageView);
    }

    public static void setCoverWebp(RequestManager taskResult, ImageView imageView, String path, int frameMs) {
        // A non-positive frameMs becomes frame time 0, and 40 ms becomes 40000 µs. Unlike the GIF
        // helper, no size override is applied.
        long frameMicros = frameMs > 0 ? frameMs * 1000L : 0;
        taskResult.load(path).frame(frameMicros).into(imageView);
    }

    public static void setGlideCover(RequestManager taskResult, ImageView imageView, String path) {
        taskResult.load(path).apply(OPTIONS).into(imageView);
    }

    public static void setIcon(RequestManager taskResult, ImageView imageView, String path, String text) {
        // The text is the cache key: a new text (e.g. the draft's update time) loads the picture
        // again instead of the cached one.
        taskResult.load(path).apply(OPTIONS).signature(new ObjectKey(text)).into(imageView);
    }

    /**
     * Full-size load with no placeholder. A frame time is set only when frameMs is positive.
     */
    public static void setTempCover(RequestManager taskResult, ImageView imageView, String path, int frameMs) {
        RequestOptions options = frameMs > 0 ? RequestOptions.frameOf(frameMs * 1000L) : new RequestOptions();
        taskResult.load(path).apply(options).into(imageView);
    }

    public static void setCover(RequestManager taskResult, ImageView imageView, String path, boolean isRetainLoading, int width, int height, int second) {
        setCover(taskResult, imageView, path, isRetainLoading, width, height, second, R.drawable.loading);
    }

    /**
     * The placeholder and error calls change options in place and their return values go unused,
     * hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public static void setCover(RequestManager taskResult, ImageView imageView, String path, boolean isRetainLoading, int width, int height, int second, int loading) {
        // second = 1 gives frameOf(1000), the frame at 1000 µs. The result is center-cropped into
        // width x height.
        RequestOptions options = RequestOptions.frameOf(second * 1000L).override(width, height).centerCrop();
        if (isRetainLoading) {//保持加载占位图显示
            // A loading id of 0 falls back to the default loading drawable. With isRetainLoading
            // false, no placeholder or error image is set.
            if (loading == 0)
                options.placeholder(R.drawable.loading).error(R.drawable.loading);
            else options.placeholder(loading).error(loading);
        }
        taskResult.load(path).apply(options).into(imageView);
    }

    public static void setGlideCover(RequestManager taskResult, ImageView imageView, int res) {
        taskResult.load(res).apply(OPTIONS).into(imageView);
    }

    public static void setCoverGif(RequestManager taskResult, ImageView imageView, int res, int frameMs) {
        RequestOptions options = (frameMs > 0) ? RequestOptions.frameOf(frameMs * 1000L).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT);
        taskResult.asGif().load(res).apply(options).into(imageView);
    }


    public static void setCover(RequestManager taskResult, ImageView imageView, int res) {
        setCover(taskResult, imageView, res, 1);
    }

    /**
     * Always decodes at 200x200. frameMs adds a frame time only when it is positive.
     */
    public static void setCover(RequestManager taskResult, ImageView imageView, int res, int frameMs) {
        RequestOptions options = (frameMs > 0) ? RequestOptions.frameOf(frameMs * 1000L).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions().override(ICO_WIDTH, ICO_HEIGHT);
        taskResult.load(res).apply(options).into(imageView);
    }

    /**
     * Unlike the resource overload, a non-positive frameMs loads at full size with no options at
     * all.
     */
    public static void setCover(RequestManager taskResult, ImageView imageView, String path, int frameMs) {
        RequestOptions options = (frameMs > 0) ? RequestOptions.frameOf(frameMs * 1000L).override(ICO_WIDTH, ICO_HEIGHT) : new RequestOptions();
        taskResult.load(path).apply(options).into(imageView);
    }


    public static void setCover(RequestManager taskResult, ImageView imageView, Uri path) {
        taskResult.load(path).apply(OPTIONS).into(imageView);
    }
}
