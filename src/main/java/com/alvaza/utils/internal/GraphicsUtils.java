/*
 * Bitmap, text and geometry helpers for rendering. buildTiledFrame stretches a framed bitmap by
 * tiling its edges and centre. The text helpers split, wrap and size text by Paint measurements,
 * and the geometry helpers intersect lines and rotate points in integer pixels. Each method is
 * static and independent; the text-sizing methods work by mutating the passed paint, and
 * rotatePoint mutates its source point.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.render.Renderer;

import java.util.ArrayList;
import java.util.List;

public class GraphicsUtils {
    /**
     * Scales bitmap to width×height and slices it into a 3×3 grid by padding. It tiles the top and
     * bottom strips offsetX wider, the sides offsetY taller and the centre both, then reassembles
     * a (width+offsetX)×(height+offsetY) bitmap. Each padding side and the interior must be at
     * least one pixel, or slicing throws.
     */
    public static Bitmap buildTiledFrame(int width, int height, Renderer.DrawState type, Bitmap bitmap, Rect padding, int offsetX, int offsetY) {
        Bitmap target = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(target);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        // For any other draw state nothing is drawn, so the cells and result are fully
        // transparent.
        if (type == Renderer.DrawState.STATE_SAVE || type == Renderer.DrawState.STATE_PREVIEW || type == Renderer.DrawState.STATE_SAVE_BG) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
        }

        Bitmap[] parts = new Bitmap[9];
        // Cells are numbered row by row: 0–2 top, 3–5 middle, 6–8 bottom, with 4 the centre.
        parts[0] = Bitmap.createBitmap(target, 0, 0, padding.left, padding.top);// 左上角
        parts[1] = Bitmap.createBitmap(target, padding.left, 0, width - padding.left - padding.right, padding.top);// 顶部
        parts[2] = Bitmap.createBitmap(target, width - padding.right, 0, padding.right, padding.top);// 右上角

        parts[3] = Bitmap.createBitmap(target, 0, padding.top, padding.left, height - padding.top - padding.bottom);// 边
        parts[4] = Bitmap.createBitmap(target, padding.left, padding.top, width - padding.left - padding.right, height - padding.top - padding.bottom);// 中间图
        parts[5] = Bitmap.createBitmap(target, width - padding.right, padding.top, padding.right, height - padding.top - padding.bottom);// 边

        parts[6] = Bitmap.createBitmap(target, 0, height - padding.bottom, padding.left, padding.bottom);// 左下角
        parts[7] = Bitmap.createBitmap(target, padding.left, height - padding.bottom, width - padding.left - padding.right, padding.bottom);// 下边
        parts[8] = Bitmap.createBitmap(target, width - padding.right, height - padding.bottom, padding.right, padding.bottom);// 右下角

        // target is recycled right after slicing, and each cell as soon as its tiled copy is
        // drawn.
        target.recycle();
        // Copies needed to cover the widened strip, plus one, with the last clipped at the canvas
        // edge; e.g. an 80-wide strip with offsetX 30 gives (80+30)/80+1 = 2 copies on a 110-wide
        // bitmap.
        int repeatX = (parts[1].getWidth() + offsetX) / parts[1].getWidth() + 1;
        Bitmap top = Bitmap.createBitmap(parts[1].getWidth() + offsetX, parts[1].getHeight(), Config.ARGB_8888);
        Canvas up = new Canvas(top);
        for (int i = 0; i < repeatX; i++) {
            up.drawBitmap(parts[1], i * parts[1].getWidth(), 0, null);
        }
        parts[1].recycle();

        // Side strips keep their width and only grow by offsetY, tiled vertically the same way.
        int columns = parts[3].getWidth() / parts[3].getWidth();
        int rows = (parts[3].getHeight() + offsetY) / parts[3].getHeight() + 1;
        Bitmap left = Bitmap.createBitmap(parts[3].getWidth(), parts[3].getHeight() + offsetY, Config.ARGB_8888);
        Canvas leftCanvas = new Canvas(left);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                leftCanvas.drawBitmap(parts[3], i * parts[3].getWidth(), j * parts[3].getHeight(), null);
            }
        }
        parts[3].recycle();

        columns = parts[5].getWidth() / parts[5].getWidth() + 1;
        rows = (parts[5].getHeight() + offsetY) / parts[5].getHeight() + 1;
        Bitmap right = Bitmap.createBitmap(parts[5].getWidth(), parts[5].getHeight() + offsetY, Config.ARGB_8888);
        Canvas rightCanvas = new Canvas(right);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                rightCanvas.drawBitmap(parts[5], i * parts[5].getWidth(), j * parts[5].getHeight(), null);
            }
        }
        parts[5].recycle();

        columns = (parts[4].getWidth() + offsetX) / parts[4].getWidth() + 1;
        rows = (parts[4].getHeight() + offsetY) / parts[4].getHeight() + 1;
        Bitmap center = Bitmap.createBitmap(parts[4].getWidth() + offsetX, parts[4].getHeight() + offsetY, Config.ARGB_8888);
        Canvas centerCanvas = new Canvas(center);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                centerCanvas.drawBitmap(parts[4], i * parts[4].getWidth(), j * parts[4].getHeight(), null);
            }
        }
        parts[4].recycle();

        columns = (parts[7].getWidth() + offsetX) / parts[7].getWidth() + 1;
        rows = parts[7].getHeight() / parts[7].getHeight();
        Bitmap bottom = Bitmap.createBitmap(parts[7].getWidth() + offsetX, parts[7].getHeight(), Config.ARGB_8888);
        Canvas bottomCanvas = new Canvas(bottom);
        for (int i = 0; i < columns; i++) {
            bottomCanvas.drawBitmap(parts[7], i * parts[7].getWidth(), 0, null);
        }
        parts[7].recycle();

        // Widths add up to left padding + (interior + offsetX) + right padding, i.e. width +
        // offsetX; heights likewise give height + offsetY.
        Bitmap base = Bitmap.createBitmap(parts[0].getWidth() + top.getWidth() + parts[2].getWidth(), parts[0]
                .getHeight() + left.getHeight() + parts[6].getHeight(), Config.ARGB_8888);
        Canvas baseCanvas = new Canvas(base);
        // The centre goes first so the edges and corners drawn after it lie on top.
        baseCanvas.drawBitmap(center, parts[0].getWidth(), parts[0].getHeight(), null);
        baseCanvas.drawBitmap(top, parts[0].getWidth(), 0, null);
        baseCanvas.drawBitmap(left, 0, parts[0].getHeight(), null);
        baseCanvas.drawBitmap(right, parts[0].getWidth() + top.getWidth(), parts[0].getHeight(), null);
        baseCanvas.drawBitmap(bottom, parts[0].getWidth(), parts[0].getHeight() + left.getHeight(), null);
        baseCanvas.drawBitmap(parts[0], 0, 0, null);
        baseCanvas.drawBitmap(parts[2], parts[0].getWidth() + top.getWidth(), 0, null);
        baseCanvas.drawBitmap(parts[6], 0, parts[0].getHeight() + left.getHeight(), null);
        baseCanvas.drawBitmap(parts[8], parts[0].getWidth() + top.getWidth(), parts[0].getHeight() + left.getHeight(), null);

        parts[0].recycle();
        top.recycle();
        parts[2].recycle();
        left.recycle();
        center.recycle();
        right.recycle();
        parts[6].recycle();
        bottom.recycle();
        parts[8].recycle();
        return base;
    }

    /**
     * True only for non-empty text in which every line has at most one character; empty lines
     * pass, e.g. "a\n\nb" is true and "ab" false; null or empty text is false.
     */
    public static boolean hasOnlySingleCharLines(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] lines = text.split("\n");
            for (String line : lines) {
                if (!TextUtils.isEmpty(line) && line.length() > 1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * String.split drops trailing empty strings, so "a\nb\n" counts 2 and "\n" yields no parts,
     * which the max lifts back to 1; null or empty text is 1.
     */
    public static int lineCount(String text) {
        int lines = 1;
        if (!TextUtils.isEmpty(text)) {
            String[] lineStrs = text.split("\n");
            lines = lineStrs != null ? lineStrs.length : lines;
        }
        return Math.max(1, lines);
    }

    /**
     * Grows a substring of each newline-separated line one character at a time and cuts before the
     * character whose bounds pass maxWidth; e.g. if three characters fit, "abcdefg" gives "abc",
     * "def", "g". Empty lines produce no entry.
     */
    public static List<String> wrapText(String text, Paint textPaint, int maxWidth) {
        SparseArray<String> lineMap = new SparseArray<String>();
        List<String> lines = new ArrayList<String>();
        if (!TextUtils.isEmpty(text)) {
            String[] rawLines = text.split("\n");
            // Pieces are keyed by an increasing id and SparseArray iterates by ascending key, so
            // output keeps line order; the extra increment after each raw line only leaves a gap.
            int wrappedLineId = 1;
            for (String rawLine : rawLines) {
                int length = rawLine.length();
                int startByte = 0;
                int index = 0;
                int endIndex;
                for (endIndex = 1; endIndex <= length; ++endIndex) {
                    Rect r = new Rect();
                    textPaint.getTextBounds(rawLine, startByte, endIndex, r);
                    // Past the start of a line a cut must keep at least one character, so a
                    // character wider than maxWidth becomes a piece of its own.
                    if (r.width() > maxWidth && (startByte == 0 || endIndex - 1 > startByte)) {
                        lineMap.put(wrappedLineId, rawLine.substring(index, endIndex - 1));
                        index = endIndex - 1;
                        startByte = endIndex - 1;
                        // Stepping back makes the loop measure the overflowing character again as
                        // the first of the new piece.
                        --endIndex;
                        wrappedLineId++;
                        if (endIndex <= 0) {
                            break;
                        }
                    }
                    // Stored once endIndex reaches the line's length, holding whatever remains
                    // after the last cut.
                    if (endIndex == length) {
                        lineMap.put(wrappedLineId, rawLine.substring(index));
                    }
                }
                ++wrappedLineId;
            }
            for (int i = 0; i < lineMap.size(); i++) {
                lines.add(lineMap.valueAt(i));
            }
            lineMap.clear();
        }
        return lines;
    }

    /**
     * Raises the size by one from 0 until the two-character sample is taller than advise_h, then
     * steps back one; the paint keeps the largest whole size that fits and bounds holds its
     * measurement, e.g. if 30 first measures 41 against 40, the size ends at 29.
     */
    public static void fitTextHeight(TextPaint mTextPaint, int advise_h, Rect bounds) {
        float fontSize = 0;
        while (true) {
            mTextPaint.setTextSize(fontSize);
            mTextPaint.getTextBounds("旁j", 0, 2, bounds);
            if (bounds.height() > advise_h) {
                mTextPaint.setTextSize(fontSize - 1);
                mTextPaint.getTextBounds("旁j", 0, 2, bounds);
                break;
            } else {
                fontSize++;
            }
        }
    }

    /**
     * Steps down from 350 by 2 until a StaticLayout at width is no taller than height, then takes
     * 2 more off, e.g. a first fit at 120 sets 118. If nothing fits down to 4, the loop stops at 2
     * and the size set is 0.
     */
    public static void fitTextToHeight(int width, int height, CharSequence text, TextPaint textPaint,
            Layout.Alignment alignment) {
        float padding = 0f;
        float multiplier = 1f;
        boolean includePad = false;
        int textSize = 350;
        int size = textSize;
        while (size > 3) {
            textPaint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, textPaint, width, alignment, multiplier, padding, includePad);
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 2;
        }
        size -= 2;
        textPaint.setTextSize(size);
    }

    /**
     * Opaque drawables get RGB_565, others ARGB_8888 to keep alpha; the drawable's bounds are left
     * set to the bitmap size after the call.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int mWidth, int mHeight) {
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, mWidth, mHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * E.g. p1(0,0), p2(2,2), p3(0,2), p4(2,0) give t = 4/8 = 0.5 and point (1,1); coordinates are
     * truncated to int. Parallel lines make the denominator 0 and t non-finite before the cast.
     */
    public static Point lineIntersection(Point p1, Point p2, Point p3, Point p4) {
        Point point = new Point(0, 0);
        // intersection of line p1-p2 with line p3-p4, parametrised along p3-p4
        double numerator = (p2.y - p1.y) * (p1.x - p3.x) - (p2.x - p1.x) * (p1.y - p3.y);
        double denominator = (p2.y - p1.y) * (p4.x - p3.x) - (p2.x - p1.x) * (p4.y - p3.y);
        point.x = (int) (p3.x + (p4.x - p3.x) * numerator / denominator);
        point.y = (int) (p3.y + (p4.y - p3.y) * numerator / denominator);
        return point;
    }

    // angle is given in degrees
    public static Point rotatePoint(Point pc, Point source, float angle) {
        // source is shifted in place to be relative to pc, so the caller's point changes; if it
        // then coincides with pc, pc itself is returned.
        source.x -= pc.x;
        source.y -= pc.y;
        Point p = new Point();

        double length = Math.sqrt(source.x * source.x + source.y * source.y);
        double slopeAngel = 0;

        if (source.x == 0 && source.y == 0) {
            return pc;
        }

        // The quadrant branches turn asin into a full angle in [0, 2π), e.g. (-10,0) gives π/2 +
        // π/2 = π.
        if (source.x >= 0 && source.y >= 0) {
            slopeAngel = Math.asin(source.y / length);
        } else if (source.x <= 0 && source.y >= 0) {
            slopeAngel = Math.PI / 2 + Math.asin(Math.abs(source.x) / length);
        } else if (source.x <= 0 && source.y <= 0) {
            slopeAngel = Math.PI + Math.asin(Math.abs(source.y) / length);
        } else if (source.x >= 0 && source.y <= 0) {
            slopeAngel = Math.PI * 3 / 2 + Math.asin(source.x / length);
        }

        // With y pointing down as in Android views, a positive angle turns clockwise on screen,
        // e.g. pc(0,0), source(10,0) and 90 give (0,10).
        double newAngel = toDegrees(slopeAngel) + angle;
        newAngel = toRadians(newAngel);

        // Rounded to the nearest pixel, then moved back from pc-relative coordinates.
        p.x = (int) Math.round((Math.cos(newAngel) * length));
        p.y = (int) Math.round((Math.sin(newAngel) * length));
        p.x = p.x + pc.x;
        p.y = p.y + pc.y;

        return p;

    }

    private static double toDegrees(double x) {
        return x * 180d / Math.PI;
    }

    private static double toRadians(double x) {
        return x * Math.PI / 180d;
    }
}
