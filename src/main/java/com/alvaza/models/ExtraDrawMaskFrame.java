/*
 * Holds one mask frame in one of two forms. The ByteBuffer constructors take the width, height and
 * channel count from the caller. The Bitmap constructor reads width and height from the bitmap and
 * derives the channel count. Callers check getMaskDataType to know whether getBuffer or getBitmap
 * holds the data; the other getter returns null.
 */
package com.alvaza.models;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ExtraDrawMaskFrame {

    private int maskDataType = 0; //0Bytebuffer,1Bitmap

    private Bitmap bitmap;
    private ByteBuffer buffer;

    private int width;
    private int height;
    private int channel; // 1,4

    public ExtraDrawMaskFrame(ByteBuffer buffer, int width, int height) {
        // With no channel count given, the buffer is taken to be single-channel, one byte per
        // pixel in the layout the channel comment names.
        this(buffer, width, height, 1);
    }

    public ExtraDrawMaskFrame(ByteBuffer buffer, int width, int height, int channel) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.channel = channel;
    }

    public ExtraDrawMaskFrame(Bitmap bitmap) {
        maskDataType = 1;
        this.bitmap = bitmap;
        buffer = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        // Only an ALPHA_8 bitmap counts as one channel; every other config, including a null one,
        // is treated as four channels.
        this.channel = bitmap.getConfig() != Bitmap.Config.ALPHA_8 ? 4 : 1;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getChannel() {
        return channel;
    }

    public int getHeight() {
        return height;
    }

    public int getMaskDataType() {
        return maskDataType;
    }

    public int getWidth() {
        return width;
    }
}
