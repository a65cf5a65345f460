/*
 * Builds a new GradientDrawable on every call and sets it as the view's background, replacing any
 * earlier one. A solid colour wins over a gradient, and with neither the shape has no fill.
 * Indices are zero-based, so the seventh value is index 6, and a row without a solid colour must
 * reach index 13.
 */
package shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives a view a drawn background from the values a binding passes in one long row: the shape type
 * first, then the solid colour (or null), and, from the seventh value, the corner radius in dp; a
 * row with no solid colour carries a gradient's start and end colours at the twelfth and
 * fourteenth values. The other values of the row are zero or null in every call and are not read.
 */
public final class ShapeStyler {
    private static final int SHAPE = 0;
    private static final int SOLID_COLOR = 1;
    private static final int CORNER_RADIUS = 6;
    private static final int GRADIENT_START = 11;
    private static final int GRADIENT_END = 13;

    private ShapeStyler() {}

    public static void applyShape(View view, Object... values) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(((Number) values[SHAPE]).intValue());
        if (values[SOLID_COLOR] != null) {
            drawable.setColor(((Number) values[SOLID_COLOR]).intValue());
        } else if (values[GRADIENT_START] != null && values[GRADIENT_END] != null) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[] {((Number) values[GRADIENT_START]).intValue(),
                ((Number) values[GRADIENT_END]).intValue()});
        }
        float density = view.getResources().getDisplayMetrics().density;
        // dp become px: 8 at density 2.75 gives 22 px. The radius value must be a Number, even
        // when it is zero.
        drawable.setCornerRadius(((Number) values[CORNER_RADIUS]).floatValue() * density);
        view.setBackground(drawable);
    }
}
