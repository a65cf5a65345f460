/*
 * Text overlay settings (content, size, color, bold, italic, angle and center) that can be copied
 * or passed through a Parcel. The center is kept as fractions, with the vertical one starting at a
 * random value in [0, 0.5).
 */
package com.pelvovik.demo.picture.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleInfo implements Parcelable {
    private String mContent;
    private float mSize;
    private int mColor;
    private float mCenterX;
    private float mCenterY;
    private boolean mBold;
    private boolean mItalic;
    private float mAngle;

    /**
     * Defaults: size 60, white, horizontally centered, centerY random in [0, 0.5); the
     * one-argument constructor sets the same values with the given content.
     */
    public SubtitleInfo() {
        mContent = "字幕";
        mSize = 60;
        mColor = Color.WHITE;
        mCenterX = 0.5f;
        mCenterY = (float) Math.random() * 0.5f;
        mBold = false;
        mItalic = false;
        mAngle = 0.0f;
    }

    public float getAngle() {
        return mAngle;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which must read the fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<SubtitleInfo> CREATOR = new Creator<SubtitleInfo>() {
        @Override
        public SubtitleInfo createFromParcel(Parcel in) {
            return new SubtitleInfo(in);
        }

        @Override
        public SubtitleInfo[] newArray(int size) {
            return new SubtitleInfo[size];
        }
    };

    public String getContent() {
        return mContent;
    }

    public float getSize() {
        return mSize;
    }

    public boolean isBold() {
        return mBold;
    }

    public boolean isItalic() {
        return mItalic;
    }

    public void setAngle(float angle) {
        // Java's % keeps the sign of the left operand: 370 becomes 10, -370 becomes -10 and -30
        // stays -30, so stored angles lie in (-360, 360).
        mAngle = angle % 360.0f;
    }

    public void setBold(boolean bold) {
        mBold = bold;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setItalic(boolean italic) {
        mItalic = italic;
    }

    public void setSize(float size) {
        mSize = size;
    }

    public SubtitleInfo(String content) {
        mContent = content;
        mSize = 60;
        mColor = Color.WHITE;
        mCenterX = 0.5f;
        mCenterY = (float) Math.random() * 0.5f;
        mBold = false;
        mItalic = false;
        mAngle = 0.0f;
    }

    /**
     * Copies field by field; the content String reference is shared, and Strings cannot change.
     */
    public SubtitleInfo(SubtitleInfo subtitle) {
        mContent = subtitle.getContent();
        mSize = subtitle.getSize();
        mColor = subtitle.getColor();
        mCenterX = subtitle.getCenterX();
        mCenterY = subtitle.getCenterY();
        mBold = subtitle.isBold();
        mItalic = subtitle.isItalic();
        mAngle = subtitle.getAngle();
    }

    /**
     * Order is centerX, centerY, angle, content, color, bold, italic, size; any change must also
     * be made in writeToParcel, or fields read the wrong bytes.
     */
    public SubtitleInfo(Parcel in) {
        mCenterX = in.readFloat();
        mCenterY = in.readFloat();
        mAngle = in.readFloat();
        mContent = in.readString();
        mColor = in.readInt();
        mBold = in.readByte() != 0;
        mItalic = in.readByte() != 0;
        mSize = in.readFloat();
    }


    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mCenterX);
        dest.writeFloat(mCenterY);
        dest.writeFloat(mAngle);
        dest.writeString(mContent);
        dest.writeInt(mColor);
        // Each boolean is written as one byte, 1 or 0, and read back as != 0.
        dest.writeByte((byte) (mBold ? 1 : 0));
        dest.writeByte((byte) (mItalic ? 1 : 0));
        dest.writeFloat(mSize);
    }
}
