/*
 * Computes where a media item is drawn inside the video frame and which part of its source is
 * shown, then writes the result into the ImageObject and, for non-background media, into the
 * media's normalised scene rect. Media placed by rect takes one of two routes. With no clip rect
 * of its own, the drawn rect and the clip come from the aspect fit mode, show angle and rotation;
 * with a clip rect, the clip's aspect decides the drawn rect instead. Media placed by four corner
 * points keeps the whole frame as its rect and passes the points through. The returned
 * LayoutResult carries the final rect.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.LayoutResult;

public class MediaFitCalculator {
    /**
     * videoRect is the frame the media is fitted into, and mixRect becomes the image bounds.
     * allowReadjust only matters for KEEP_ASPECTRATIO without a clip rect, where it keeps the
     * caller's show rect.
     */
    public static LayoutResult calculate(boolean isBackground, MediaObject media, ImageObject image,
                                         boolean allowReadjust, Rect videoRect, Rect mixRect) {
        // The frame size is captured before convertRect is reworked; it is later passed to the
        // fixShow helpers and used to normalise the scene rect.
        int convertRectWidth = videoRect.width();
        int convertRectHeight = videoRect.height();
        RectF convertRect = new RectF(videoRect);
        Rect clipRect;
        int showMode;

        RectF mediaClipRectF = media.getClipRectF();

        // showMode starts as 1 when the media has a non-empty clip rect, rounded to whole pixels.
        // Otherwise it starts as 0 and the clip is the whole source, from 0,0 to the media's width
        // and height.
        if ((mediaClipRectF != null)
                && (mediaClipRectF.isEmpty() == false)) {
            showMode = 1;
            clipRect = RectUtils.toRect(mediaClipRectF);
        } else {
            showMode = 0;
            clipRect = new Rect(0, 0, media.getWidth(),
                    media.getHeight());

        }

        AspectRatioFitMode mode = media.getAspectRatioFitMode();
        LayoutResult layoutResult;
        if (media.isShowByRectF()) {
            // A copy, so the media's own show rect is never modified here.
            RectF mediaShowRectF = new RectF(media.getShowRectF());

            if (showMode == 0) {
                // Frame aspect; adding 0.0F forces float division, so 1920x1080 gives about 1.778.
                float convertSrcAsp = videoRect.width()
                        / (videoRect.height() + 0.0F);

                // showMode becomes 1 once convertRect already holds the final rect
                if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    // An empty show rect falls back to the unit rect (0, 0, 1, 1).
                    if (mediaShowRectF.isEmpty()) {
                        mediaShowRectF = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
                    }

                    float tmpSrcAsp = videoRect.width()
                            / (videoRect.height() + 0.0F);

                    // A quarter-turn show angle needs the rect to cover the frame once rotated, so
                    // the fitted rect is scaled by the larger of the two cross ratios. If it came
                    // back as 1920x1080 in a 1920x1080 frame, the factor is max(0.5625, 1.778) =
                    // 1.778, giving about 3413x1920.
                    if (media.getShowAngle() != 0) {
                        if ((media.getShowAngle() == 90)
                                || (media.getShowAngle() == 270)) {
                            convertRect.set(new RectF(AlvaZaUtils
                                    .fitRect(tmpSrcAsp,
                                            videoRect)));

                            float zoomValue = Math
                                    .max(videoRect.height()
                                                    / convertRect
                                                    .width(),
                                            videoRect.width()
                                                    / convertRect
                                                    .height());
                            convertRect = MiscUtils
                                    .zoomRectF(
                                            convertRect,
                                            zoomValue,
                                            zoomValue);
                        } else {
                            // Other non-zero show angles keep the fitted rect, expressed as
                            // fractions of the frame before normalizeRect is applied against
                            // videoRect.
                            RectF fitRect = new RectF(AlvaZaUtils
                                    .fitRect(tmpSrcAsp,
                                            videoRect));
                            mediaShowRectF.set(
                                    fitRect.left
                                            / videoRect.width(),
                                    fitRect.top
                                            / videoRect.height(),
                                    fitRect.right
                                            / videoRect.width(),
                                    fitRect.bottom
                                            / videoRect.height());
                            AlvaZaUtils.normalizeRect(mediaShowRectF,
                                    videoRect);
                            convertRect.set(mediaShowRectF);
                        }

                        showMode = 1;
                    } else {
                        // With no show angle, a landscape-rotated or quarter-turned source inverts
                        // the aspect, so 1.778 becomes 0.5625. The fractional result is resolved
                        // at the shared step below because showMode stays 0.
                        float setSrcAsp = tmpSrcAsp;

                        if ((media.checkIsLandRotate())
                                || (media.getAngle() == 90)
                                || (media.getAngle() == 270)) {
                            setSrcAsp = 1.0F / tmpSrcAsp;
                        }

                        RectF fitRect = new RectF(AlvaZaUtils
                                .fitRect(setSrcAsp, videoRect));
                        mediaShowRectF.set(fitRect.left
                                        / videoRect.width(),
                                fitRect.top
                                        / videoRect.height(),
                                fitRect.right
                                        / videoRect.width(),
                                fitRect.bottom
                                        / videoRect.height());
                    }
                } else if ((mode == AspectRatioFitMode.KEEP_ASPECTRATIO)
                        && (allowReadjust)) {
                    // With readjusting allowed, the caller's show rect is kept and only defaults
                    // to the unit rect when empty.
                    if (mediaShowRectF.isEmpty()) {
                        mediaShowRectF = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
                    }
                } else if ((mode == AspectRatioFitMode.KEEP_ASPECTRATIO)
                        && (mediaShowRectF.isEmpty())) {
                    // No show rect and no readjusting: the rect is built from the media's show
                    // aspect.
                    float srcAsp = media.getShowAsp();
                    float setSrcAsp = srcAsp;

                    if (media.getShowAngle() != 0) {
                        if ((media.getShowAngle() == 90)
                                || (media.getShowAngle() == 270)) {
                            // Same quarter-turn handling as the expanding branch, but it uses the
                            // source aspect and the smaller ratio, so the rotated rect fits inside
                            // the frame instead of covering it.
                            convertRect.set(new RectF(AlvaZaUtils
                                    .fitRect(media.getSrcAsp(), new Rect(videoRect))));
                            float zoomValue = Math
                                    .min((float) videoRect.height()
                                                    / convertRect
                                                    .width(),
                                            (float) videoRect.width()
                                                    / convertRect
                                                    .height());
                            convertRect = MiscUtils
                                    .zoomRectF(
                                            convertRect,
                                            zoomValue,
                                            zoomValue);
                        } else {
                            RectF fitRect = new RectF(AlvaZaUtils
                                    .fitRect(srcAsp, videoRect));
                            mediaShowRectF.set(
                                    fitRect.left
                                            / videoRect.width(),
                                    fitRect.top
                                            / videoRect.height(),
                                    fitRect.right
                                            / videoRect.width(),
                                    fitRect.bottom
                                            / videoRect.height());
                            AlvaZaUtils.normalizeRect(mediaShowRectF,
                                    videoRect);
                            convertRect.set(mediaShowRectF);
                        }

                        showMode = 1;
                    } else {
                        if ((media.checkIsLandRotate())
                                || (media.getAngle() == 90)
                                || (media.getAngle() == 270)) {
                            setSrcAsp = 1.0F / srcAsp;
                        }

                        // Aspects within 0.0234375 of the frame aspect snap to it. For example,
                        // 1.77 against 1.778 differs by about 0.008 and is snapped.
                        if (isApprox(setSrcAsp, convertSrcAsp)) {
                            setSrcAsp = convertSrcAsp;
                        }

                        RectF fitRect = new RectF(AlvaZaUtils
                                .fitRect(setSrcAsp, videoRect));
                        mediaShowRectF.set(fitRect.left
                                        / videoRect.width(),
                                fitRect.top
                                        / videoRect.height(),
                                fitRect.right
                                        / videoRect.width(),
                                fitRect.bottom
                                        / videoRect.height());
                    }
                }

                // Shared step for the showMode 0 routes that left a rect in fractions: it is
                // normalised against the frame and becomes the drawn rect. Fit modes or cases not
                // handled above reach this step with the caller's show rect unchanged.
                if ((mediaShowRectF.isEmpty() == false)
                        && (showMode == 0)) {
                    AlvaZaUtils.normalizeRect(mediaShowRectF,
                            videoRect);
                    convertRect.set(mediaShowRectF);
                }

                // Expanding mode crops the source to the drawn rect's aspect, swapping source
                // width and height for 90 and 270 degree angles. Fit modes other than the two
                // aspect modes keep the full-source clip set earlier.
                if (media.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    clipRect = new Rect();
                    float srcAsp = convertRect.width()
                            / (convertRect.height() + 0.0F);

                    if ((media.getAngle() == 90)
                            || (media.getAngle() == 270)) {
                        MiscUtils.fixClipRect(srcAsp,
                                media.getHeight(),
                                media.getWidth(), clipRect);
                    } else {
                        MiscUtils.fixClipRect(srcAsp,
                                media.getWidth(),
                                media.getHeight(), clipRect);
                    }
                } else if (media.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    clipRect = new Rect();
                    float srcAsp = convertRect.width()
                            / (convertRect.height() + 0.0F);

                    // With a show angle, the whole source is shown. Otherwise, for angles that are
                    // multiples of 180, the full source is kept only when the drawn aspect exactly
                    // equals the frame aspect (float equality) and is cropped to the drawn aspect
                    // otherwise. Other angles crop with swapped dimensions.
                    if (media.getShowAngle() != 0) {
                        clipRect = new Rect(0, 0, media.getWidth(),
                                media.getHeight());
                    } else {
                        if (media.getAngle() % 180 == 0) {
                            if (srcAsp == convertSrcAsp) {
                                clipRect.set(0, 0, media.getWidth(),
                                        media.getHeight());
                            } else {
                                MiscUtils.fixClipRect(srcAsp,
                                        media.getWidth(),
                                        media.getHeight(),
                                        clipRect);
                            }
                        } else {
                            MiscUtils.fixClipRect(srcAsp,
                                    media.getHeight(),
                                    media.getWidth(), clipRect);
                        }
                    }
                }
            } else {
                float tmpSrcAsp;
                RectF tmpRectF;

                tmpRectF = new RectF();

                // Media with its own clip rect: the clip's aspect drives the drawn rect, so an
                // 800x600 clip gives 1.333.
                tmpSrcAsp = clipRect.width()
                        / (clipRect.height() + 0.0F);

                if (media.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    // A show rect that is neither empty nor the unit default is normalised against
                    // the current rect, truncated to ints, and used directly. Otherwise the
                    // expanding helper computes an offset rect, which is shifted by the frame
                    // origin.
                    if (hasCustomRect(mediaShowRectF)) {
                        AlvaZaUtils.normalizeRect(
                                mediaShowRectF,
                                new Rect((int) convertRect.left,
                                        (int) convertRect.top,
                                        (int) convertRect.right,
                                        (int) convertRect.bottom));
                        convertRect.set(mediaShowRectF);
                    } else {
                        MiscUtils.fixShowRectByExpanding(
                                tmpSrcAsp, convertRectWidth,
                                convertRectHeight, tmpRectF);
                        convertRect.set(convertRect.left
                                        + tmpRectF.left,
                                convertRect.top
                                        + tmpRectF.top,
                                convertRect.left
                                        + tmpRectF.right,
                                convertRect.top
                                        + tmpRectF.bottom);
                    }
                } else if (media.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    // Same custom-rect rule as above. The default rect is only rescaled by the
                    // smaller height/width cross ratio when the source is landscape-rotated.
                    if (hasCustomRect(mediaShowRectF)) {
                        AlvaZaUtils.normalizeRect(
                                mediaShowRectF,
                                new Rect((int) convertRect.left,
                                        (int) convertRect.top,
                                        (int) convertRect.right,
                                        (int) convertRect.bottom));
                        convertRect.set(mediaShowRectF);
                    } else {
                        Rect srcRect = new Rect();
                        MiscUtils.fixShowRect(tmpSrcAsp,
                                convertRectWidth,
                                convertRectHeight, srcRect);
                        float zoomValue = Math
                                .min(videoRect.height()
                                                / (float) srcRect
                                                .width(),
                                        videoRect.width()
                                                / (float) srcRect
                                                .height());

                        tmpRectF = new RectF(srcRect);

                        if (media.checkIsLandRotate()) {
                            tmpRectF = MiscUtils.zoomRectF(tmpRectF,
                                    zoomValue, zoomValue);
                        }

                        convertRect.set(convertRect.left
                                        + tmpRectF.left,
                                convertRect.top
                                        + tmpRectF.top,
                                convertRect.left
                                        + tmpRectF.right,
                                convertRect.top
                                        + tmpRectF.bottom);
                    }
                } else {
                    // Remaining fit modes: the helper yields fractions, which are scaled to frame
                    // pixels and shifted by the frame origin.
                    MiscUtils.fixShowRectF(tmpSrcAsp,
                            convertRectWidth,
                            convertRectHeight, tmpRectF);

                    tmpRectF.set(tmpRectF.left
                                    * convertRectWidth,
                            tmpRectF.top
                                    * convertRectHeight,
                            tmpRectF.right
                                    * convertRectWidth,
                            tmpRectF.bottom
                                    * convertRectHeight);

                    convertRect.set(convertRect.left
                                    + tmpRectF.left,
                            convertRect.top
                                    + tmpRectF.top,
                            convertRect.left
                                    + tmpRectF.right,
                            convertRect.top
                                    + tmpRectF.bottom);
                }
            }

            layoutResult = new LayoutResult(convertRect);
        } else {
            // Corner-point placement: the media fills in the four points itself, and the rect
            // stays the whole frame.
            PointF leftTop = new PointF();
            PointF rightTop = new PointF();
            PointF leftBottom = new PointF();
            PointF rightBottom = new PointF();

            media.getShowPointFs(leftTop, rightTop, leftBottom,
                    rightBottom);

            convertRect = new RectF(videoRect);

            layoutResult = new LayoutResult(convertRect,
                    leftTop, rightTop, leftBottom, rightBottom);
        }
        // The bounds are a copy of mixRect, independent of the computed rect.
        image.setBounds(new Rect(mixRect));

        // The scene rect divides by the frame width and height. For a frame of 1000x500 at the
        // origin, the rect (100, 50, 600, 300) gives (0.1, 0.1, 0.6, 0.6).
        if (!isBackground) {
            media.getInternalObj().setSceneRect(
                    new RectF(convertRect.left
                            / convertRectWidth,
                            convertRect.top
                                    / convertRectHeight,
                            convertRect.right
                                    / convertRectWidth,
                            convertRect.bottom
                                    / convertRectHeight));
        }

        image.setRenderMode(0);
        image.setClipRect(clipRect);
        image.setAngle(media.getAngleInternal());

        return layoutResult;
    }

    /**
     * A rect counts as custom unless it is empty or is 1x1 with its bottom at 1, such as (0, 0, 1,
     * 1); that case is treated as the default.
     */
    private static boolean hasCustomRect(RectF rect) {
        if (rect.isEmpty()) {
            return false;
        }

        //noinspection SimplifiableIfStatement
        if ((rect.width() == rect.height()) && (rect.height() == 1.0F) && (rect.bottom == 1.0F)) {
            return false;
        }

        return true;
    }

    /**
     * True when the two values differ by less than 0.0234375.
     */
    private static boolean isApprox(float a, float b) {
        return ((Math.abs(a - b) < 0.0234375F) ? true : false);
    }
}
