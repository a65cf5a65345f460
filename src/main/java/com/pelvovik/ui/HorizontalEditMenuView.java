package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A menu button of the pad editor: its icon before its text; a highlighted background marks the
 * open menu.
 */
public class HorizontalEditMenuView extends TextView {

    public HorizontalEditMenuView(Context context) {
        this(context, null);
    }

    public HorizontalEditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setDrawables(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * @param highlight whether the button shows as the open menu
     */
    public void setBackground(boolean highlight) {
        setSelected(highlight);
        setActivated(highlight);
    }
}
