/*
 * Renders a string into a BitmapEx sized to a TextLayout, using StaticLayout for wrapping and
 * alignment. createBitmap checks the size, allocates an ARGB_8888 bitmap and shifts the canvas by
 * the left and top padding. It then draws up to two layouts of the same text: first with the shade
 * paint, then with the main paint, so the shade sits under the text. The singleton holds no state.
 */
package com.alvaza.utils.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.models.TextLayout;

/** Draws a text layout's text into a picture of the layout's size. */
public class TextBitmapHelper {
    private static final TextBitmapHelper INSTANCE = new TextBitmapHelper();

    public static TextBitmapHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A picture of the layout's size with the text inside its padding, wrapped to the width and
     * aligned as the layout says (one character a line when vertical). The shade paint, when
     * given, draws first, under the text. Null when the layout has no size.
     */
    public BitmapEx createBitmap(TextLayout layout, String text, Paint paint, Paint shade) {
        // A missing paint also gives null, and this is checked before any bitmap is allocated.
        if (layout.getWidth() <= 0 || layout.getHeight() <= 0 || paint == null) {
            return null;
        }
        BitmapEx bitmap = BitmapEx.createBitmap(layout.getWidth(), layout.getHeight(), BitmapEx.Config.ARGB_8888);
        if (text == null || text.isEmpty()) {
            // Null or empty text returns the blank bitmap at full size, not null.
            return bitmap;
        }
        Rect pad = layout.getPadding() != null ? layout.getPadding() : new Rect();
        // Text wraps at the inner width, and at least 1 so StaticLayout gets a positive width. For
        // example, width 200 with left and right padding of 10 wraps at 180.
        int width = Math.max(1, layout.getWidth() - pad.left - pad.right);
        String shown = layout.isVertical() ? verticalText(text) : text;
        Canvas canvas = new Canvas(bitmap.getBitmap());
        // The right and bottom padding only narrow the width; nothing clips the drawing to the
        // inner area.
        canvas.translate(pad.left, pad.top);
        if (shade != null) {
            build(shown, shade, width, layout.getAlignment()).draw(canvas);
        }
        build(shown, paint, width, layout.getAlignment()).draw(canvas);
        return bitmap;
    }

    private static StaticLayout build(String text, Paint paint, int width, TextLayout.Alignment alignment) {
        // Any other alignment, including null, keeps ALIGN_NORMAL. right maps to ALIGN_OPPOSITE,
        // which is the right edge in left-to-right text.
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        if (alignment == TextLayout.Alignment.center) {
            align = Layout.Alignment.ALIGN_CENTER;
        } else if (alignment == TextLayout.Alignment.right) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }
        // Wrapped in a new TextPaint built from the paint, so the layout works on a copy of the
        // caller's paint.
        return StaticLayout.Builder.obtain(text, 0, text.length(), new TextPaint(paint), width)
                .setAlignment(align)
                .build();
    }

    private static String verticalText(String text) {
        StringBuilder b = new StringBuilder();
        // Puts a line break between characters, so "abc" becomes "a\nb\nc".
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                b.append('\n');
            }
            b.append(text.charAt(i));
        }
        return b.toString();
    }
}
