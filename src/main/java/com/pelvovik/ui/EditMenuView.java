/*
 * Builds its two children in code: a 24dp-square icon above a small white centred label.
 * setDrawables and setText forward straight to them, so no layout file is needed.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu button of the phone edit menu: an icon above its label.
 */
public class EditMenuView extends LinearLayout {

    private final ImageView mIvIcon;
    private final TextView mTvText;

    public EditMenuView(Context context) {
        this(context, null);
    }

    public EditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable so that presses anywhere on the button register, not just on the icon or
        // label.
        setClickable(true);
        // 24dp in px, e.g. 72 at density 3, truncated to int.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        mIvIcon = new ImageView(context);
        addView(mIvIcon, new LayoutParams(size, size));
        mTvText = new TextView(context);
        mTvText.setTextColor(0xFFFFFFFF);
        // Unit is sp, the TextView default.
        mTvText.setTextSize(11);
        mTvText.setGravity(Gravity.CENTER);
        addView(mTvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDrawables(int resId) {
        mIvIcon.setImageResource(resId);
    }

    public void setText(String text) {
        mTvText.setText(text);
    }
}
