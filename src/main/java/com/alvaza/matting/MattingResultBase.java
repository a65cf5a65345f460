/*
 * Immutable holder pairing a matting result of any type with its width and height, all fixed at
 * construction.
 */
package com.alvaza.matting;

/**
 * The result of matting processing.
 *
 */

public class MattingResultBase<Type> {

    /**
     * 抠图结果
     */
    public final Type data;
    /**
     * 结果图宽度
     */
    public final int width;
    /**
     * 结果图高度
     */
    public final int height;

    public MattingResultBase(Type data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

}
