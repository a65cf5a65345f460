/*
 * Stateless static helpers used while building. They fit, normalize, clamp and scale rects,
 * convert alpha, check MV folders, and wire a MediaObject's fit mode, filters, animation, picture
 * and group into the internal objects.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.util.List;

/**
 * Layout, look and file helpers shared by the SDK's build steps.
 */
public class AlvaZaUtils {
    /** Fit modes of ImageObject: 1 crop to fill, 2 fit inside. */
    private static final int FIT_CROP = 1;
    private static final int FIT_INSIDE = 2;

    /** Result codes at or above 0 mean success. */
    public static boolean isSuccess(int result) {
        return result >= BaseVirtual.RESULT_SUCCESS;
    }

    /** Whether a hardware encoder cannot take the size. */
    public static boolean isSizeLimited(BaseVirtual.Size size, boolean hwEncoder) {
        return MediaUtils.needsSoftwareEncoder(size, true);
    }

    /** Opacity 0..1 as the engine's 0..255. */
    public static int convertAlpha(float alpha) {
        // Clamps first so out-of-range input saturates, then rounds: 0.5 gives 127.5, which rounds
        // to 128, and 1.2 gives 255; NaN ends up as 0 because Math.round(NaN) is 0.
        return Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
    }

    /** The largest rect of the ratio centred in the area. */
    public static Rect fitRect(float ratio, Rect area) {
        Rect out = new Rect();
        M.computeClipRect(area.width(), area.height(), ratio, out);
        // The result is shifted by the area's left and top so that it sits in the area's
        // coordinates.
        out.offset(area.left, area.top);
        return out;
    }

    /** Turns a rect in 0..1 of the area into pixels of the area (in place). */
    public static void normalizeRect(RectF rect, Rect area) {
        // All four values come from the unchanged rect in one set call; area (100,50,300,250) with
        // rect (0.25,0.25,0.75,0.75) gives (150,100,250,200).
        rect.set(area.left + rect.left * area.width(), area.top + rect.top * area.height(),
                area.left + rect.right * area.width(), area.top + rect.bottom * area.height());
    }

    /** Keeps a zoom target inside the source: shifted back in when it leaves it. */
    public static void fixZoomTarget(int srcWidth, int srcHeight, Rect target, int moved) {
        fixZoomTarget(srcWidth, srcHeight, target, moved, 1);
    }

    /**
     * Keeps a zoom target inside the source, after moving it by moved (scaled by density) along
     * the longer side.
     */
    public static void fixZoomTarget(int srcWidth, int srcHeight, Rect target, int moved, int density) {
        // A density below 1 counts as 1, so the density never shrinks the move or reverses it.
        int offset = moved * Math.max(1, density);
        if (srcWidth >= srcHeight) {
            target.offset(offset, 0);
        } else {
            target.offset(0, offset);
        }
        // Trimming the size first lets the two shifts below fit the rect inside the source without
        // undoing each other.
        if (target.width() > srcWidth) {
            target.right = target.left + srcWidth;
        }
        if (target.height() > srcHeight) {
            target.bottom = target.top + srcHeight;
        }
        // The first shift pushes the rect off negative edges and the second pulls it back from the
        // right or bottom edge. For example, with source 100x60, target (80,10,120,40), moved 10
        // and density 2, the rect moves to (100,10,140,40) and ends at (60,10,100,40).
        target.offset(Math.max(0, -target.left), Math.max(0, -target.top));
        target.offset(Math.min(0, srcWidth - target.right), Math.min(0, srcHeight - target.bottom));
    }

    /** The SDK's hidden data folder (AE and MV files). */
    public static String getDataDirectory() {
        return StoragePaths.resolvePath(".data", "");
    }

    /** Whether an MV folder can be used (it exists and is a folder). */
    public static boolean enableMVDir(String dir, long token) {
        // A null path returns false without touching the file system.
        return dir != null && new File(dir).isDirectory();
    }

    /** Marks an MV cache folder as used now. */
    public static void setMVDirModifi(String path) {
        if (path != null) {
            new File(path).setLastModified(System.currentTimeMillis());
        }
    }

    /** Path of the file behind a content uri, or null. */
    public static String getFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {
        // A null context falls back to CoreUtils.getContext(); an empty path is reported as null,
        // just like a missing one.
        String path = EditorUtils.getRealPath(context != null ? context : CoreUtils.getContext(), uri);
        return path == null || path.isEmpty() ? null : path;
    }

    /** Fits the pictures of the media to the output ratio as the media's fit mode says. */
    public static void applyAspectRatio(MediaObject media, float ratio, List<ImageObject> images) {
        // Only KEEP_ASPECTRATIO_EXPANDING crops; every other mode fits inside, and all pictures
        // get the same mode.
        int fit = media.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING ? FIT_CROP : FIT_INSIDE;
        for (ImageObject image : images) {
            image.setFitMode(fit);
        }
    }

    /** Gives the media's animation to the group that holds its pictures. */
    public static void applyGroupAnimation(MediaObject media, MGroup group) {
        // The media's duration goes through MiscUtils.s2ms before it reaches
        // MediaAnimationApplier.
        MediaAnimationApplier.applyAnimations(media, group, MiscUtils.s2ms(media.getDuration()));
    }

    /** Gives the media's colour filters to its picture. */
    public static void bindEffects(MediaObject media, ImageObject image) {
        List<VisualFilterConfig> filters = media.getFilterList();
        for (int i = 0; i < filters.size(); i++) {
            VisualFilterConfig config = filters.get(i);
            // Filters apply in list order, and only the first passes true as the last argument; an
            // empty list applies nothing.
            image.applyFilter(config.getId(), config.build(), i == 0);
        }
    }

    /** Adds the parameter sets of the media's look (its filters) for the picture. */
    public static void fillImageParams(MediaObject media, float scale, ImageObject image, List<VisualM.ParamSet> params) {
        for (VisualFilterConfig config : media.getFilterList()) {
            VisualM.ParamSet set = config.build();
            // Sets that build to null are skipped; kept sets are tagged with their filter id and
            // appended after what params already holds.
            if (set != null) {
                set.setId(config.getId());
                params.add(set);
            }
        }
    }

    /** Makes the picture the media's visual. */
    public static void linkImage(MediaObject media, ImageObject image) {
        media.getInternalObj().setVisualM(image);
        // The picture is set as the visual before binding, and the binding uses the media's
        // current speed.
        media.bindImageObjectInternal(image, media.getSpeed());
    }

    /** Makes the group the media's group. */
    public static void linkGroup(MediaObject media, MGroup group) {
        media.getInternalObj().setMGroup(group);
    }

    /** Scales the picture's output rect about its centre. */
    public static void scaleImage(ImageObject image, float scale) {
        scaleVisual(image, scale);
    }

    public static void scaleGroup(MGroup group, float scale) {
        scaleVisual(group, scale);
    }

    private static void scaleVisual(VisualM visual, float scale) {
        Rect rect = visual.getOutputRect();
        // A null or empty rect, or a scale of exactly 1, leaves the visual unchanged.
        if (rect == null || rect.isEmpty() || scale == 1f) {
            return;
        }
        float cx = rect.exactCenterX();
        float cy = rect.exactCenterY();
        float hw = rect.width() * scale / 2f;
        float hh = rect.height() * scale / 2f;
        // Keeps the centre: rect (0,0,100,50) at scale 1.5 has centre (50,25) and half sizes 75
        // and 37.5, and Math.round gives (-25,-12,125,63). A new Rect is set rather than the
        // returned one being edited.
        visual.setRect(new Rect(Math.round(cx - hw), Math.round(cy - hh), Math.round(cx + hw), Math.round(cy + hh)));
    }
}
