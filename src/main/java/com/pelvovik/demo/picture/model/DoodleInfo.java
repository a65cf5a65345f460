/*
 * Holds a Path and a Paint together; copy() and the copy constructor build new Path and Paint
 * objects from the source, so later edits to one copy do not reach the other.
 */
package com.pelvovik.demo.picture.model;

import android.graphics.Paint;
import android.graphics.Path;

//涂鸦
public class DoodleInfo {
    public Path mPath;
    public Paint mPaint;

    public DoodleInfo(Path path, Paint paint) {
        mPath = path;
        mPaint = paint;
    }

    /**
     * Resets the held objects in place, so any other holder of this Path or Paint sees them
     * cleared too.
     */
    public void recycle() {
        mPath.reset();
        mPaint.reset();
    }

    public DoodleInfo(DoodleInfo info) {
        mPath = new Path(info.mPath);
        mPaint = new Paint(info.mPaint);
    }

    public DoodleInfo copy() {
        return new DoodleInfo(this);
    }

    public Paint getPaint() {
        return mPaint;
    }

    public Path getPath() {
        return mPath;
    }

    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    public void setPath(Path path) {
        mPath = path;
    }
}
