/*
 * Builds a text watermark as a plain TextView: the setters style the view, and a caller draws
 * getView into a picture stored at getPath, since the class itself never saves anything. Text
 * starts white on a transparent background.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A text watermark: the text drawn in a view, which is then saved as a picture at the path given.
 */
public class TextWatermarkBuilder {

    private final String mPath;
    private final TextView mTextView;

    /**
     * @param path where the watermark's picture is to be saved
     */
    public TextWatermarkBuilder(Context context, String path) {
        mPath = path;
        mTextView = new TextView(context);
        // The text stays white until setTextColor is called, and the transparent background leaves
        // only the glyphs in the picture.
        mTextView.setTextColor(Color.WHITE);
        mTextView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setWatermarkContent(String text) {
        mTextView.setText(text);
    }

    /**
     * @param size sp
     */
    public void setTextSize(int size) {
        // Sp units scale with the user's font size setting, so the same size can draw larger on a
        // device with a bigger font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * The view the text is drawn in.
     */
    public View getView() {
        return mTextView;
    }

    public String getPath() {
        return mPath;
    }
}
