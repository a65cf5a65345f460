/*
 * Custom drawing layer built on ImageObject. The constructor stores the type code as four
 * little-endian source bytes, places the layer on a track with a static animation, and then locks
 * the source against change. A resize gives the layer the whole surface as its size and clip. An
 * integer draw time is scaled down to a float before it reaches the subclass's draw callback.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 自定义绘制图层，如果需要使用自定义绘图请继承，覆盖{@link #draw(Canvas, float)}方法
 */
public abstract class CustomDrawM extends ImageObject {

    private CustomDrawM() {
    }

    public CustomDrawM(int trackIndex) {
        super();
        // The source data is getType() written little-endian into four bytes, so type 8 gives 8,
        // 0, 0, 0. A subclass that overrides getType changes these bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.rewind();
        byteBuffer.putInt(getType());
        // Calls the ImageObject version directly, because this class's own override throws; the
        // 1x1 size is stored with the bytes.
        super.setMediaSourceBytes(byteBuffer.array(), 1, 1);
        setTrackIndex(trackIndex);
        setSourceType(0);
        setAnimationType(VisualM.AnimationType2.STATIC);
        setFlag2(true);
    }

    private final float divisor = 100000000f;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        return 8;
    }

    /**
     * Final, so no subclass can reopen it; the inherited setMediaSourceInt also ends up here and
     * throws.
     */
    @Override
    public final CustomDrawM setMediaSourceBytes(byte[] rawData, int width,
                                                 int height) {
        throw new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
    }

    @Override
    public void onSizeChanged(int w, int h,
                              EnhanceVideoEditor enhanceVideoEditor) {
        // The superclass layout runs first, then width, height and clip are set to the full w by
        // h.
        super.onSizeChanged(w, h, enhanceVideoEditor);
        setWidth(w);
        setHeight(h);
        Rect rect = new Rect(0, 0, w, h);
        setClipRect(rect);
    }

    /**
     * 自定义子类回调
     * @param canvas
     * @param time   绘制时间
     */
    public abstract void draw(Canvas canvas, float time);

    public final void draw(Canvas canvas, int time) {
        // Divides by 100000000, so a time of 250000000 reaches the subclass as 2.5f. An int
        // argument selects this overload; a float argument goes straight to the subclass method.
        float timeF = time / divisor;
        draw(canvas, timeF);
    }

    @Override
    public void finalize() throws Throwable {
        // If recycle throws, the finally still lets the superclass finalize.
        try {
            recycle();
        } finally {
            super.finalize();
        }

    }

    /** Kind of source the engine draws from (0: the draw callback). */
    private void setSourceType(int type) {
        setArrayEntry(0, type);
    }

    /** Adds a filter on the custom drawing; the first of a new list replaces the filters before. */
    public void addFilter(int filterId, ParamSet params, boolean first) {
        applyFilter(filterId, params, first);
    }

    /** Sends the filters added to the engine. */
    public void commitFilters() {
        changeLog.add(1L);
    }
}
