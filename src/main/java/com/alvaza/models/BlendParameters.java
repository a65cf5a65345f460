/*
 * Describes how an overlay blends with the main picture. Each mode is a subclass that fixes an
 * integer type code and a use-main flag in its constructor. marshall writes the code, the flag and
 * any subclass payload to a ByteStream. unmarshall reads the code back and picks the subclass, and
 * only Screen and Mask are then asked to read further data. The byte layout therefore depends on
 * writeToParcel and readFromParcel matching in each subclass.
 */
package com.alvaza.models;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.models.BlendEffectObject.EffectMaskClipType;

/**
 * 混合设置
 */
@Keep
public class BlendParameters {
    /**
     * The type code is the only thing unmarshall switches on: 2 and 3 are Screen, 4 is Mask, and 9
     * to 17 are the simple blend modes.
     */
    public final int mBlendType;
    /**
     * False only for Mask and true for every other subclass shown.
     */
    public final boolean mUseMain;

    public BlendParameters(int type, boolean use) {
        mBlendType = type;
        mUseMain = use;
    }

    /**
     * The base class reads and writes no payload. Only Mask overrides both methods. Screen
     * inherits these no-ops, so nothing follows its header.
     */
    public BlendParameters readFromParcel(ByteStream parcel) {
        return this;
    }

    public void writeToParcel(ByteStream parcel) {
    }


    /**
     * Reads the type int and then calls readFlags in the position where marshall wrote the
     * use-main boolean. The result keeps the flag set by its constructor rather than the stored
     * value. An unknown type returns null. The stream is released in finally whether or not a
     * subclass is found.
     */
    public static BlendParameters unmarshall(byte[] data, int offset, int length) {
        ByteStream parcel = null;
        try {
            parcel = ByteStream.obtain();
            parcel.load(data, offset, length);

            int type = parcel.readInt();
            parcel.readFlags();
            switch (type) {
                case 2:
                    return new Screen().readFromParcel(parcel);
                case 3:
                    return new Screen(true).readFromParcel(parcel);
                case 4:
                    return new Mask().readFromParcel(parcel);
                case 9:
                    return new Darken();
                case 10:
                    return new Overlay();
                case 11:
                    return new Multiply();
                case 12:
                    return new Lighten();
                case 13:
                    return new HardLight();
                case 14:
                    return new SoftLight();
                case 15:
                    return new LinearBurn();
                case 16:
                    return new ColorBurn();
                case 17:
                    return new ColorDodge();
            }
        } finally {
            if (parcel != null)
                parcel.release();
        }
        return null;
    }


    /**
     * Writes the header and then the subclass payload into a pooled stream. The array is copied
     * out before finally releases the stream.
     */
    public byte[] marshall() {
        ByteStream parcel = null;
        try {
            parcel = ByteStream.obtain();
            parcel.writeInt(mBlendType);
            parcel.writeBoolean(mUseMain);
            writeToParcel(parcel);
            return parcel.toByteArray();
        } finally {
            if (parcel != null)
                parcel.release();
        }
    }


    /**
     * This is an overload, not an override of Object.equals, so hash-based collections and
     * equals(Object) callers do not use it. It compares only type and flag, so two Masks with
     * different clip types compare equal.
     */
    public boolean equals(BlendParameters o) {
        if (o == null)
            return false;
        if (mBlendType != o.mBlendType)
            return false;

        return mUseMain == o.mUseMain;
    }

    /**
     * 画中画
     */

    public static class Screen extends BlendParameters {
        /**
         * 画中画
         */
        public Screen() {
            this(false);
        }

        /**
         * 画中画
         *
         * @param pip true:表示用跟随遮罩画中画。
         *            <p>
         *            false:表示用普通画中画（会出现黑色背景）
         */
        public Screen(boolean pip) {
            // For example, Screen(true) stores type 3 and Screen(false) stores type 2. Both set
            // use-main to true.
            super(pip ? 3 : 2, true);
        }
    }

    /**
     * 遮罩模式（蒙版模式）
     * 遮罩就是说用播放器播放遮罩视频后，采集出其RGB数据，然后对每一个RGB点和遮罩点RGB值进行运算，
     * 最终达到的效果就是类似于画笔掸掉别人视频的一部分的效果。
     * <p>
     * 原始遮罩视频的编辑显示是视频每帧左右两部分，
     * 原始主视频显示在右边，遮罩部分视频显示在左边，其中遮罩色的背景是黑色，黑色遮罩色部分用来隐藏主视频相应位置画面,
     * 同时显示出 水印背景下背景视频的对应画面。
     * <p>
     * 遮罩视频的编辑形式还有一种是视频每帧上下两部分，原始主视频显示在上半部分，遮罩视频显示在下半部分。
     */

    public static class Mask extends BlendParameters {
        public Mask() {
            this(EffectMaskClipType.MASK_CLIP_LR);
        }

        /**
         * 遮罩模式
         *
         * @param clipType 遮罩上下或者左右
         */
        public Mask(EffectMaskClipType clipType) {
            // Type 4 is the only mode here that passes false for use-main.
            super(4, false);
            this.clipType = clipType;
        }

        private EffectMaskClipType clipType;

        @Override
        public BlendParameters readFromParcel(ByteStream parcel) {
            // Stored code 2 selects top-bottom. Every other value, including 1, falls back to
            // left-right.
            int clip = parcel.readInt();
            if (clip == 2)
                clipType = EffectMaskClipType.MASK_CLIP_TB;
            else
                clipType = EffectMaskClipType.MASK_CLIP_LR;
            return this;
        }

        @Override
        public void writeToParcel(ByteStream parcel) {
            super.writeToParcel(parcel);
            // The super call adds nothing. A null clip type is written as 1, so it reads back as
            // left-right.
            parcel.writeInt(clipType == EffectMaskClipType.MASK_CLIP_TB ? 2 : 1);
        }

        public EffectMaskClipType getMaskClipType() {
            return clipType;
        }

        public Mask setMaskClipType(EffectMaskClipType clipType) {
            this.clipType = clipType;
            return this;
        }

    }

    /**
     * 变暗模式
     */

    public static class Darken extends BlendParameters {
        /**
         * The simple modes from Darken through ColorDodge differ only in their type code. They
         * carry no payload, which is why unmarshall builds them without a readFromParcel call.
         */
        public Darken() {
            super(9, true);
        }
    }

    /**
     * 覆盖模式
     */
    public static class Overlay extends BlendParameters {
        public Overlay() {
            super(10, true);
        }
    }

    /**
     * 正片叠底模式
     */
    public static class Multiply extends BlendParameters {
        public Multiply() {
            super(11, true);
        }
    }

    /**
     * 变亮模式
     */

    public static class Lighten extends BlendParameters {
        public Lighten() {
            super(12, true);
        }
    }

    /**
     * 强光模式
     */

    public static class HardLight extends BlendParameters {
        public HardLight() {
            super(13, true);
        }
    }

    /**
     * 柔光模式
     */

    public static class SoftLight extends BlendParameters {
        public SoftLight() {
            super(14, true);
        }
    }

    /**
     * 线性加深模式
     */
    public static class LinearBurn extends BlendParameters {
        public LinearBurn() {
            super(15, true);
        }
    }


    /**
     * 颜色加深模式
     */
    public static class ColorBurn extends BlendParameters {
        public ColorBurn() {
            super(16, true);
        }
    }

    /**
     * 颜色减淡模式
     */
    public static class ColorDodge extends BlendParameters {
        public ColorDodge() {
            super(17, true);
        }
    }
}
