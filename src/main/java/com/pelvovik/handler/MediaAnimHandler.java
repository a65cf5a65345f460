/*
 * Static geometry helpers for placing media and animation frames in a preview. They compute the
 * angle at a point between two others and the distance between two points. They re-map an
 * animation's normalized corners after extra rotation, scaling and offset. They also give the
 * normalized rectangle a media takes up in a view of a given size. The helpers do not depend on
 * each other's state, and the constructor stores nothing, so all the work is done through static
 * calls.
 */
package com.pelvovik.handler;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

public class MediaAnimHandler {
    public static final String TAG = "MediaAnimHandler";

    public MediaAnimHandler(Context context) {
    }

    /**
     * 得到角的大小
     *
     * @param x1        第一个点x
     * @param y1        第一个点y
     * @param pivotX   中心点x
     * @param pivotY   中心点y
     * @param currentX  当前位置点x
     * @param currentY  当前位置点y
     */
    public static float getDegree(int x1, int y1, int pivotX, int pivotY,
                                  int currentX, int currentY) {
        // The angle is measured at (x1, y1), between the lines to the pivot and to the current
        // point, in degrees from 0 to 180 without sign.
        return getAngle(x1, y1, pivotX, pivotY, currentX, currentY);
    }


    /**
     * 得到角的大小
     */
    private static float getAngle(int x1, int y1, int pivotX, int pivotY,
                                  int currentX, int currentY) {

        double a = spacing(pivotX, pivotY, x1, y1);
        double b = spacing(pivotX, pivotY, currentX, currentY);
        double c = spacing(currentX, currentY, x1, y1);
        // Law of cosines, with sides a and c meeting at (x1, y1): for (0,0), pivot (1,0) and
        // current (0,1), a = c = 1 and b = √2, so cosB = 0 and the result is 90.
        double cosB = (a * a + c * c - b * b) / (2 * a * c);

        // Rounding can push cosB just above 1, where acos would return NaN; clamping gives 0
        // degrees instead.
        if (cosB > 1) {
            cosB = 1d;
        }
        double radian = Math.acos(cosB);
        return (float) (radian / Math.PI * 180);
    }

    /**
     * 两点之间的距离
     */
    public static double spacing(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;

        // Differences are taken in float before the square root: (0,0) to (3,4) gives 5.
        return Math.sqrt(x * x + y * y);
    }

    public static float fixAnimPointFs(int dis_x, AnimationObject anim, int rotation_x, int rotation_y,
                                       int spWidth, int spHeight, float rotateAngle, float angle,
                                       float width_scale) {

        // With no extra rotation, scale or offset, the corners are left untouched and the incoming
        // angle is returned.
        if (rotateAngle == 0 && width_scale == 1 && rotation_x == 0 && rotation_y == 0)
            return angle;

        // Corners are stored as fractions of the frame and are truncated to whole pixels here,
        // e.g. 0.25 of a 1000-wide frame is 250.
        Point spLeftTop = new Point((int) (anim.getLt().x * spWidth), (int) (anim.getLt().y * spHeight));
        Point spRightTop = new Point((int) (anim.getRt().x * spWidth), (int) (anim.getRt().y * spHeight));
        Point spRightBottom = new Point((int) (anim.getRb().x * spWidth), (int) (anim.getRb().y * spHeight));
        PointF center = new PointF((spLeftTop.x + spRightBottom.x) / 2f, (spLeftTop.y + spRightBottom.y) / 2f);
        Matrix matrix = new Matrix();
        RectF rectF;
        // A horizontal top edge means the frame is not rotated, so left-top and right-bottom give
        // the rectangle directly. Otherwise both corners are turned back by the current angle
        // about the centre to recover the unrotated rectangle.
        if (spLeftTop.y == spRightTop.y) {
            rectF = new RectF(spLeftTop.x, spLeftTop.y, spRightBottom.x, spRightBottom.y);
        } else {
            matrix.setRotate(-angle, center.x, center.y);
            float[] srcPoint = new float[]{spLeftTop.x, spLeftTop.y};
            float[] srcPoint1 = new float[]{spRightBottom.x, spRightBottom.y};
            float[] desPoint = new float[2];
            float[] desPoint1 = new float[2];
            matrix.mapPoints(desPoint, srcPoint);
            matrix.mapPoints(desPoint1, srcPoint1);
            rectF = new RectF(desPoint[0], desPoint[1], desPoint1[0], desPoint1[1]);
        }
        float[] tl = new float[]{rectF.left, rectF.top};
        float[] tr = new float[]{rectF.right, rectF.top};
        float[] bl = new float[]{rectF.left, rectF.bottom};
        float[] br = new float[]{rectF.right, rectF.bottom};
        // The reset keeps the un-rotation above out of the new transform. That transform rotates
        // by the summed angle, then scales, both about the rectangle centre, and applies the
        // offset last, so the offset itself is not scaled.
        matrix.reset();
        //矩阵旋转
        matrix.setRotate(angle + rotateAngle, rectF.centerX(), rectF.centerY());
        //矩阵缩放
        if (width_scale != 1) {
            matrix.postScale(width_scale, width_scale, rectF.centerX(), rectF.centerY());
        }
        if (rotation_x != 0 || rotation_y != 0) {
            //阵矩平移
            matrix.postTranslate(rotation_x, rotation_y);
        }

        float[] f_tl = new float[2];
        float[] f_tr = new float[2];
        float[] f_bl = new float[2];
        float[] f_br = new float[2];

        matrix.mapPoints(f_tl, tl);
        matrix.mapPoints(f_tr, tr);
        matrix.mapPoints(f_bl, bl);
        matrix.mapPoints(f_br, br);
        // Mapped corners are divided by the frame size so they are stored as fractions again. The
        // returned angle is the total rotation the corners were given.
        anim.setShowPointFs(new PointF(f_tl[0] / spWidth, f_tl[1] / spHeight),
                new PointF(f_tr[0] / spWidth, f_tr[1] / spHeight),
                new PointF(f_bl[0] / spWidth, f_bl[1] / spHeight),
                new PointF(f_br[0] / spWidth, f_br[1] / spHeight));
        return angle + rotateAngle;
    }

    /**
     * 以中间显示为中心
     * 屏幕上显示的效果RectF
     */
    public static RectF getShowRectF(MediaObject mediaObject, int width, int height) {
        // The aspect comes from the clip rectangle when one is set, else from the media size:
        // 1920x1080 gives about 1.78, or about 0.56 when the media's own angle is 90 or 270.
        float aspect;
        RectF clipRectF = mediaObject.getClipRectF();//裁剪区域
        if (clipRectF == null || clipRectF.isEmpty()) {
            aspect = mediaObject.getWidth() / (mediaObject.getHeight() + 0f);
            //媒体自身旋转90/270时宽高互换
            if (mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270) {
                aspect = 1 / aspect;
            }
        }
        else aspect = clipRectF.width() / clipRectF.height();//裁剪后的宽高比
        Rect lineRect = new Rect(0, 0, width, height);
        if (mediaObject.getShowAngle() == 90 || mediaObject.getShowAngle() == 270) {//旋转
            Rect rect = MiscUtils.buildSize(aspect, lineRect);
            // With a show angle of 90 or 270 the rectangle stands on its side, so its width is
            // fitted to the view height and its height to the view width. For a 1000x500 view and
            // an 800x450 rect, scale is min(500/800, 1000/450) = 0.625.
            final float scale = Math.min(lineRect.height() / (rect.width() + 0f), lineRect.width() / (rect.height() + 0f));
            RectF rectF = MiscUtils.zoomRectF(new RectF(rect), scale, scale);//等比例放大至多铺满view
            // Edges are divided by the view size, so this branch returns the rectangle as
            // fractions of the view.
            rectF.left /= lineRect.width();
            rectF.right /= lineRect.width();
            rectF.top /= lineRect.height();
            rectF.bottom /= lineRect.height();
            return rectF;
        }
        return MiscUtils.buildSizeInPreview(aspect, lineRect);
    }
}
