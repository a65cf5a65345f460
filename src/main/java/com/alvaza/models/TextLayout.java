package com.alvaza.models;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.utils.internal.TextBitmapHelper;

/**
 * 自定义文本图渲染——排版方式
 * <p>
 * 文本在其展示区域内排版展示方式。
 */
public final class TextLayout {
    /**
     * Everything except vertical is fixed at construction.
     */
    private int width;
    private int height;
    private String textContent;
    private Rect padding;
    private Alignment alignment;
    private boolean vertical;// 是否竖排;

    /**
     * 排版
     *
     * @param width      展示宽度
     * @param height     展示高度
     * @param text       文本
     * @param pad        内边距
     * @param alignment  文本方位
     */
    public TextLayout(int width, int height, String text, Rect pad,
                      Alignment alignment) {
        super();
        this.width = width;
        this.height = height;
        this.textContent = text;
        // The Rect is kept by reference, so later changes to it affect this layout.
        this.padding = pad;
        this.alignment = alignment;
    }

    /**
     * 展示区域的宽度
     *
     * @return 展示区域的宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 展示区域的高度
     *
     * @return 区域的高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 文本内容
     *
     * @return 文本内容
     */
    public String getTextContent() {
        return textContent;
    }

    /**
     * 画布内边距
     *
     * @return 边距
     */
    public Rect getPadding() {
        return padding;
    }

    /**
     * 文本方位
     *
     * @return 文本方位
     */
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * Constants are declared in the order right, center, left.
     */
    public enum Alignment {
        /**
         * 居右对齐
         */
        right,
        /**
         * 居中对齐
         */
        center,
        /**
         * 居左对齐
         */
        left
    }

    /**
     * 默认为0，非法字号
     */
    private int fontSize = 0;

    /**
     * 绘制文本
     *
     * @param canvas 手绘画布
     * @param left   x偏移（自定义绘制）
     * @param top    y偏移（自定义绘制）
     * @param paint  笔触
     */
    public final void draw(Canvas canvas, int left, int top, Paint paint) {
        draw(canvas, left, top, paint, null);
    }

    /**
     * 绘制文本及阴影
     *
     * @param canvas     手绘画布
     * @param left       x偏移（自定义绘制）
     * @param top        y偏移（自定义绘制）
     * @param paint      笔触
     * @param paintShade 阴影笔触
     */
    public final void draw(Canvas canvas, int left, int top, Paint paint,
                           Paint paintShade) {
        // A new bitmap is rendered on every call. A null bitmap means nothing is drawn.
        BitmapEx bitmap = TextBitmapHelper.getInstance().createBitmap(this,getTextContent(), paint,
                paintShade);
        if (bitmap != null) {
            // The bitmap is drawn at its own size with its top-left corner at (left, top). For
            // example, 200x50 at (10, 20) fills (10, 20)–(210, 70).
            canvas.drawBitmap(
                    bitmap,
                    null,
                    new RectF(left, top, left + bitmap.getWidth(), top
                            + bitmap.getHeight()), null);
            // The bitmap is recycled right after drawing, so it is never reused.
            bitmap.recycle();
        }
    }

    /**
     * 设置是否竖排文字
     *
     * @param vertical 是否竖向（文字竖向排列）
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * 判断文本是否竖向排列
     *
     * @return true：竖向；false：横向
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * 字体大小
     *
     * @return 字体大小
     */
    public int getFontSize() {
        return fontSize;
    }

}
