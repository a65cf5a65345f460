/*
 * Holds the look of one styled-text preset: gradient text colors with stop positions, center and
 * outer colors, an optional bitmap, a blur flag, background shadow settings, and an icon given
 * either as a string or as a local resource id. Three constructors cover a resource-icon entry, a
 * gradient entry and a bitmap entry. setShadow and setTextColor adjust an instance afterwards, and
 * copy picks the constructor that fits the fields present. The parcel form starts with a tag and a
 * version; the bitmap travels as PNG bytes and is decoded again on read.
 */
package com.pelvovik.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

public class FlowerTextInfo implements Parcelable {

    /**
     * Both string constructors derive this from the icon string's hashCode, so equal icon strings
     * give equal ids. The resource constructor takes the id as given.
     */
    private int mId;
    private String mIcon;

    /**
     * 字体颜色列表
     */
    private int[] mTextColor;
    /**
     * 字体每种颜色的位置
     */
    private float[] mPosition;

    /**
     * 中心颜色值
     */
    private int mCenterColor;
    /**
     * 最外圆颜色值
     */
    private int mOutermostColor;

    /**
     * Only the bitmap constructor sets this directly. In the parcel it is stored as compressed
     * bytes rather than as a Bitmap.
     */
    private Bitmap mBitmap;

    /**
     * 是否添加模糊蒙版
     */
    private boolean mBlurMask=false;

    /**
     * 是否添加背景
     */
    private boolean mBackground=false;
    /**
     * Set together with mBackground by setShadow; until then mBackground is false and these are 0.
     */
    private int mBgColor;
    private int mBgStrokeColor;
    private int mBgNum;
    /**
     * 颜色分割点
     */
    private float[] mBgDistance={0.1f,-0.1f};

    private int mIconId;//本地资源图片

    private int mIndex;//索引

    /**
     * Version 3 added mIndex, and version 2 added the background, position, bitmap and blur
     * fields. Older parcels skip those groups on read.
     */
    private static final int VER = 3;
    private static final String VER_TAG = "200917flowertext";
    public static final Creator<FlowerTextInfo> CREATOR = new Creator<FlowerTextInfo>() {
        @Override
        public FlowerTextInfo createFromParcel(Parcel source) {
            return new FlowerTextInfo(source);
        }

        @Override
        public FlowerTextInfo[] newArray(int size) {
            return new FlowerTextInfo[size];
        }
    };

    /**
     * Leaves mIcon null, which copy uses to recognise this kind of entry.
     */
    public FlowerTextInfo(int id, int icon){
        this.mId=id;
        this.mIconId=icon;
    }

    /**
     * 花字配置信息
     */
    public FlowerTextInfo(String icon, int[] textColor, float[] position, int centerColor, int outColor,boolean blurMask) {
        // icon must not be null, because hashCode is called on it here.
        mId = icon.hashCode();
        this.mIcon = icon;
        this.mTextColor = textColor;
        this.mPosition = position;
        this.mCenterColor = centerColor;
        this.mOutermostColor = outColor;
        this.mBlurMask = blurMask;
    }

    /**
     * 花字指令生成
     */
    public FlowerTextInfo(String icon, int centerColor, int outColor,Bitmap bitmap,boolean blurMask){
        mId = icon.hashCode();
        this.mIcon=icon;
        this.mCenterColor=centerColor;
        this.mOutermostColor=outColor;
        this.mBitmap=bitmap;
        this.mBlurMask=blurMask;
    }

    /**
     * 设置shadow为背景
     */
    public void setShadow(int bgColor,int bgStrokeColor,int bgNum,float[] bgDistance){
        // Always sets mBackground to true. The distance array is stored by reference.
        mBackground=true;
        this.mBgColor=bgColor;
        this.mBgStrokeColor=bgStrokeColor;
        this.mBgNum=bgNum;
        this.mBgDistance=bgDistance;
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color){
        // A single color is stored as a two-stop gradient of that color at 0 and 1, so mTextColor
        // and mPosition still have matching lengths.
        this.mTextColor=new int[]{color,color};
        this.mPosition=new float[]{0,1};
    }

    /**
     * The constructor is chosen by whether an icon and a bitmap are present. Arrays and the bitmap
     * are passed on by reference, so the copy shares them with this object.
     */
    public FlowerTextInfo copy(){
        FlowerTextInfo copy;
        // An entry without an icon string came from the resource constructor, so the fields that
        // constructor does not take are copied over by hand.
        if (this.mIcon==null){
            copy=new FlowerTextInfo(this.mId,this.mIconId);
            copy.mTextColor=this.mTextColor;
            copy.mPosition=this.mPosition;
            copy.mCenterColor=this.mCenterColor;
            copy.mOutermostColor=this.mOutermostColor;
            copy.mBitmap=this.mBitmap;
            copy.mBlurMask=this.mBlurMask;
        } else if (this.mBitmap==null){
            copy=new FlowerTextInfo(this.mIcon,this.mTextColor,this.mPosition,this.mCenterColor,this.mOutermostColor,this.mBlurMask);
        } else {
            copy=new FlowerTextInfo(this.mIcon,this.mCenterColor,this.mOutermostColor,this.mBitmap,this.mBlurMask);
        }
        // setShadow always sets mBackground to true, so the next line must follow it to restore
        // the source's own flag.
        copy.setShadow(this.mBgColor,this.mBgStrokeColor,this.mBgNum,this.mBgDistance);
        copy.mBackground=this.mBackground;
        return copy;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getId() {
        return mId;
    }

    public int getOutermostColor() {
        return mOutermostColor;
    }

    public float[] getPosition() {
        return mPosition;
    }

    public int getCenterColor() {
        return mCenterColor;
    }

    public int[] getTextColor() {
        return mTextColor;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public boolean isBlurMask() {
        return mBlurMask;
    }

    public boolean isBackground() {
        return mBackground;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public int getBgStrokeColor() {
        return mBgStrokeColor;
    }

    public int getBgNum() {
        return mBgNum;
    }

    public float[] getBgDistance() {
        return mBgDistance;
    }

    public int getIndex() {
        return mIndex;
    }
    public void setIndex(int index) {
        this.mIndex = index;
    }

    /**
     * A null bitmap gives an empty array rather than null. PNG is lossless, so the quality
     * argument 0 has no effect.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        return out.toByteArray();
    }

    /**
     * Undoes getBytesFromBitmap on read; a null array yields a null bitmap.
     */
    private Bitmap getBitmapFromArrayBytes(byte[] bytes) {

        if (null == bytes) {
            return null;
        } else {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: tag and version, then mIndex, then the
        // version-2 group (background flag and colors, distances, positions, bitmap bytes, blur
        // flag), then the fields every version has.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(this.mIndex);
        //背景
        dest.writeByte(this.mBackground?(byte) 1:0);
        dest.writeInt(this.mBgColor);
        dest.writeInt(this.mBgStrokeColor);
        dest.writeInt(this.mBgNum);
        dest.writeFloatArray(this.mBgDistance);

        dest.writeFloatArray(this.mPosition);
        //图片
        dest.writeByteArray(getBytesFromBitmap(this.mBitmap));
        dest.writeByte(this.mBlurMask?(byte) 1:0);

        dest.writeInt(this.mId);
        dest.writeString(this.mIcon);
        dest.writeInt(this.mIconId);
        dest.writeIntArray(this.mTextColor);
        dest.writeInt(this.mCenterColor);
        dest.writeInt(this.mOutermostColor);
    }

    public FlowerTextInfo(Parcel source) {

        // Saved so the read position can be put back when the tag is missing.
        int position = source.dataPosition();
        if (VER_TAG.equals(source.readString())) {
            int ver = source.readInt();

            // Groups are read newest first, matching the write order, and each only when the
            // stored version includes it. A version-1 parcel, for example, goes straight to mId.
            if (ver >= 3){
                this.mIndex = source.readInt();
            }
            if (ver >= 2) {
                this.mBackground=source.readByte() != 0;
                this.mBgColor = source.readInt();
                this.mBgStrokeColor = source.readInt();
                this.mBgNum = source.readInt();
                this.mBgDistance=source.createFloatArray();
                this.mPosition=source.createFloatArray();
                this.mBitmap=getBitmapFromArrayBytes(source.createByteArray());
                this.mBlurMask=source.readByte() != 0;
            }
            // These fields are present in every tagged version.
            this.mId = source.readInt();
            this.mIcon = source.readString();
            this.mIconId=source.readInt();
            this.mTextColor = source.createIntArray();
            this.mCenterColor = source.readInt();
            this.mOutermostColor = source.readInt();

        } else {
            source.setDataPosition(position);
        }
    }
}
