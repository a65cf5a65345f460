/*
 * Horizontal layout built in code from a 22dp square icon and a text label. The setters forward to
 * those two children, and the highlight switch changes the background and the text colour
 * together.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu button of the pad edit menu: an icon beside its label, on a highlight background while
 * its menu is the current one.
 */
public class HorizontalEditMenuView extends LinearLayout {

    private final ImageView mIvIcon;
    private final TextView mTvText;

    public HorizontalEditMenuView(Context context) {
        this(context, null);
    }

    public HorizontalEditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (22 * density);
        int padding = (int) (8 * density);
        // 8dp padding left and right, 4dp top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        mIvIcon = new ImageView(context);
        addView(mIvIcon, new LayoutParams(size, size));
        mTvText = new TextView(context);
        mTvText.setTextColor(0xFFDDDDDD);
        // TextView.setTextSize(float) takes sp, so this is 14sp, and setTextSize below also takes
        // sp.
        mTvText.setTextSize(14);
        mTvText.setPadding(padding, 0, 0, 0);
        addView(mTvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDrawables(int resId) {
        mIvIcon.setImageResource(resId);
    }

    public void setText(String text) {
        mTvText.setText(text);
    }

    public void setTextSize(float size) {
        mTvText.setTextSize(size);
    }

    /**
     * true: the button is highlighted as the open menu.
     */
    public void setBackground(boolean selected) {
        // This overloads View.setBackground by parameter type and sets a colour, not a drawable.
        // Selected gives a translucent grey background with orange text; otherwise the background
        // is transparent and the text returns to light grey.
        setBackgroundColor(selected ? 0x33808080 : 0x00000000);
        mTvText.setTextColor(selected ? 0xFFFF8A00 : 0xFFDDDDDD);
    }
}
