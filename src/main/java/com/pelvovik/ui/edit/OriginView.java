/*
 * Draws a filled circle of one colour, as large as the smaller side of the view and centred in it.
 * The colour starts fully transparent, so nothing shows until setColor is called.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marker of the group a template medium belongs to: a dot in the group's colour.
 */
public class OriginView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OriginView(Context context) {
        this(context, null);
    }

    public OriginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x00000000);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
