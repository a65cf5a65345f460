/*
 * Nests one callback type with no state or behaviour of its own; implementers get both the colour
 * value and its index.
 */
package com.pelvovik.ui;

/**
 * Holder of the colour-pick callback the colour rows report through.
 */
public class ColorPicker {

    public interface IColorListener {
        /**
         * @param color    picked colour
         * @param position its index in the row
         */
        void getColor(int color, int position);
    }
}
