package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A menu button of the phone editor: its icon above its text.
 */
public class EditMenuView extends TextView {

    public EditMenuView(Context context) {
        this(context, null);
    }

    public EditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDrawables(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
