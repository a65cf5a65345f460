/*
 * The source's lifecycle: initialize it with the GL view and frame size, run video encoding
 * between the begin and end calls, pass audio plain or mixed, and recycle it when done.
 */
package com.alvaza.recorder.api;

import com.alvaza.internal.view.GL2ViewBase;

/**
 * A custom video source for the recorder: the caller draws frames into the GL view and feeds
 * audio; the source encodes and transmits them.
 */
public interface IRecorderSourceCustom {
    boolean initialize(GL2ViewBase gl2View, int width, int height);

    boolean videoEncodeAndTransmitBegin();

    boolean videoEncodeAndTransmitEnd();

    boolean audioEncodeAndTransmit(byte[] data);

    boolean audioMixEncodeAndTransmit(int dataSize, byte[] data, float compositeFactor, int addFactor, int format);

    void recycle();
}
