/*
 * Plain mutable fields with defaults: the watermark sits in the bottom end corner, shifted by xAdj
 * and yAdj, both 0.
 */
package com.pelvovik.manager;

import android.view.Gravity;

/**
 * The recorder's watermark: a picture, where it is put and how far from the edge (px). The default
 * picture is the app's asset watermark.png.
 */
public class CameraConfiguration {

    public String mWatermarkPath = "asset:///watermark.png";
    public int mWatermarkGravity = Gravity.END | Gravity.BOTTOM;
    public int xAdj = 0;
    public int yAdj = 0;
}
