/*
 * Freehand drawing layer whose drawing state lives in native storage rather than in Java fields.
 * The nested brush, texture and settings builders collect values through chained setters and
 * flatten them with fillMap into string-keyed maps, nesting one map inside another where one
 * builder holds another. Angles are kept in degrees and become radians only when they are written.
 * setBrushSettings, setHardness, setMode, setAngle, setAlpha and setOrigin each frame their
 * payload with an int sub-type in setNativeData, while setStrokes serialises the whole stroke list
 * under a separate key. Parcelling appends the native byte array after the superclass state, and
 * clip ranges, quads and parameter changes are refused with a warning.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.internal.editor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 自由涂鸦对象
 */
public final class DoodleObject extends VisualM {

    /**
     * 基础画笔对象.
     */
    public static abstract class Brush {
        /**
         * Sent as "BrushVersion"; nothing in the class changes it from "2".
         */
        private String brushVersion = "2";
        private String type;
        /**
         * Automatic spacing is on by default with coefficient 1; setAutoSpacing changes the flag
         * and the coefficient together.
         */
        private boolean useAutoSpacing = true;
        private float autoSpacingCoeff = 1.0f;
        private float spacing = 1.0f;
        /**
         * Held in degrees with a default of 0; fillMap writes it in radians.
         */
        private float angle;
        private float scale = 1.0f;
        private int brushApplication = 0;

        /**
         * 创建一个Brush
         * @param type BrushType
         */
        public Brush(String type) {
            this.type = type;
        }

        /**
         * 笔触间隔设置, 最小值: 0.01
         * @param spacing 间隔系数
         * @return Brush
         */
        public Brush setSpacing(float spacing) {
            // Only a lower bound applies: 0 or -3 becomes 0.01, while large values pass unchanged.
            this.spacing = Math.max(0.01f, spacing);
            return this;
        }

        /**
         * 笔刷混合参数设置
         * @param brushApplication 混合参数
         * @return Brush
         */
        public Brush setBrushApplication(int brushApplication) {
            // Stored as given and written under "brushApplication".
            this.brushApplication = brushApplication;
            return this;
        }

        /**
         * 笔刷设置自动间隔
         * @param useAutoSpacing 关闭/打开自动间隔
         * @param autoSpacingCoeff 自动间隔系数,最小值: 0.01
         * @return Brush
         */
        public Brush setAutoSpacing(boolean useAutoSpacing, float autoSpacingCoeff) {
            this.useAutoSpacing = useAutoSpacing;
            // The coefficient is clamped to at least 0.01 whether the flag is turned on or off.
            this.autoSpacingCoeff = Math.max(0.01f, autoSpacingCoeff);
            return this;
        }

        /**
         * Fills the keys every brush shares. Each subclass calls this first and then adds its own
         * keys to the same map, so a subclass key with the same name would overwrite one of these.
         * An angle of 90 is written as about 1.5708.
         */
        public void fillMap(Map<String, Object> map) {
            map.put("BrushVersion", brushVersion);
            map.put("type", type);
            map.put("useAutoSpacing", useAutoSpacing);
            map.put("autoSpacingCoeff", autoSpacingCoeff);
            map.put("spacing", spacing);
            map.put("angle", radians(angle));
            map.put("scale", scale);
            map.put("brushApplication", brushApplication);
        }

        /**
         * 笔刷设置缩放比例
         * @param scale
         * @return Brush
         */
        public Brush setScale(float scale) {
            // Stored as given, with no range check.
            this.scale = scale;
            return this;
        }

        /**
         * 笔刷纹理角度
         * @param angle
         * @return Brush
         */
        public Brush setAngle(float angle) {
            this.angle = angle;
            return this;
        }
    }

    /**
     * 笔刷图案
     */
    public static class GrainTexture {
        private boolean enabled = true;

        private boolean inverted = false;

        /**
         * Held in degrees here and written in radians in the map.
         */
        private float angle = 0.0f;
        private float scale = 1.0f;
        private float ratio = 1.0f;
        private float offsetX;
        private float offsetY;
        private int mode;
        private String fileName;

        /**
         * 笔刷图案
         * @param fileName
         */
        public GrainTexture(String fileName) {
            // Written under "fileName" with a capital N, unlike ImageBrush's "filename".
            this.fileName = fileName;
        }

        public GrainTexture setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        /**
         * 绘制偏移
         * @param offsetX
         * @param offsetY
         * @return texture
         */
        public GrainTexture setOffset(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        /**
         * 纹理模式
         * @param mode
         * @return texture
         */
        public GrainTexture setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * 设置反色
         * @param inverted true/false
         * @return texture
         */
        public GrainTexture setInverted(boolean inverted) {
            this.inverted = inverted;
            return this;
        }

        /**
         * A flat map of texture values, which BrushSettings.fillMap nests under "grainTexture".
         * The angle is converted, so 45 becomes about 0.7854.
         */
        public void fillMap(Map<String, Object> map) {
            map.put("fileName", fileName);
            map.put("mode", mode);
            map.put("enabled", enabled);
            map.put("offsetX", offsetX);
            map.put("offsetY", offsetY);
            map.put("scale", scale);
            map.put("angle", radians(angle));
            map.put("ratio", ratio);
        }

        /**
         * 图案尺寸缩放
         * @param scale
         * @return texture
         */
        public GrainTexture setScale(float scale) {
            this.scale = scale;
            return this;
        }
    }

    /**
     * 基于图片的笔刷.
     */
    public static class ImageBrush extends Brush {
        private String filename;
        private boolean autoAdjustMidPoint;
        private float brightness;
        private float contrast;
        private boolean colorAsMask = false;
        private boolean revertMask = false;
        private int adjustmentMidPoint;

        /**
         * Leaves filename null, and fillMap then puts a null under "filename".
         */
        public ImageBrush(String brushType) {
            super(brushType);
        }

        public ImageBrush(String brushType, String filename) {
            super(brushType);
            this.filename = filename;
        }

        /**
         * 是否使用图片颜色作为笔刷颜色
         * @param isColorAsMask
         * @return color
         */
        public ImageBrush setColorAsMask(boolean isColorAsMask) {
            this.colorAsMask = isColorAsMask;
            return this;
        }

        /**
         * 颜色调节
         * @param autoAdjustMidPoint 是否自动颜色调节
         * @param adjustmentMidPoint 中点 [0-255]
         * @param brightness         亮度 [-1.0-1.0]
         * @param contrast           对比度 [-1.0-1.0]
         * @return color
         */
        public ImageBrush setAdjustments(boolean autoAdjustMidPoint,
                                         int adjustmentMidPoint,
                                         float brightness,
                                         float contrast) {
            this.autoAdjustMidPoint = autoAdjustMidPoint;
            // Clamped into 0..255, so 300 becomes 255 and -5 becomes 0.
            this.adjustmentMidPoint = Math.min(255, Math.max(0, adjustmentMidPoint));
            // Brightness and contrast are both clamped into -1..1, so 1.5 is stored as 1.0.
            this.brightness = Math.min(1.0f, Math.max(-1.0f, brightness)); // 亮度
            this.contrast = Math.min(1.0f, Math.max(-1.0f, contrast)); // 对比度
            return this;
        }

        @Override
        public void fillMap(Map<String, Object> map) {
            // The common brush keys go first into the same flat map. The image keys, some
            // capitalised differently, sit beside them rather than in a nested map.
            super.fillMap(map);
            map.put("filename", filename);
            map.put("revertMask", revertMask);
            map.put("AutoAdjustMidPoint", autoAdjustMidPoint);
            map.put("AdjustmentMidPoint", adjustmentMidPoint);
            map.put("BrightnessAdjustment", brightness);
            map.put("ContrastAdjustment", contrast);
            map.put("ColorAsMask", colorAsMask);
        }

        /**
         * 是否反转蒙版
         * @param revertMask true/false
         * @return color
         */
        public ImageBrush setRevertMask(boolean revertMask) {
            this.revertMask = revertMask;
            return this;
        }
    }

    /**
     * 自动生成一个笔刷
     */
    public static class AutoBrush extends Brush {

        /**
         * 画笔形状
         */
        private String maskType;

        private float diameter;
        private float fade;
        private float ratio;
        private float randomness;
        private float density;

        public AutoBrush() {
            // Fixed type "auto_brush"; setParams supplies the shape later.
            super("auto_brush");
        }

        public AutoBrush setParams(String maskType, float diameter, float fade) {
            // Short form that uses ratio 1, randomness 0 and density 1.
            return setParams(maskType, diameter, fade, 1.0f, 0.0f, 1.0f);
        }
        /**
         *  画笔参数设置
         * @param maskType       画笔形状
         * @param diameter       画笔直径
         * @param fade           画笔边缘模糊
         * @param ratio          画笔长短轴比例
         * @param randomness     画笔大小随机
         * @param density        笔触稀疏度
         * @return AutoBrush
         */
        public AutoBrush setParams(String maskType,
                                   float diameter,
                                   float fade,
                                   float ratio,
                                   float randomness,
                                   float density) {
            // All values are stored without range checks.
            this.maskType = maskType;
            this.diameter = diameter;
            this.fade = fade;
            this.ratio = ratio;
            this.randomness = randomness;
            this.density = density;
            return this;
        }

        @Override
        public void fillMap(Map<String, Object> map) {
            super.fillMap(map);
            // The shape values go into a nested map under "MaskGenerator". Its "type" holds
            // maskType, so it does not clash with the outer "type", which stays "auto_brush".
            Map<String, Object> autoBrushMap = new HashMap<>();
            autoBrushMap.put("diameter", diameter);
            autoBrushMap.put("type", maskType);
            autoBrushMap.put("fade", fade);
            autoBrushMap.put("ratio", ratio);
            autoBrushMap.put("randomness", randomness);
            autoBrushMap.put("density", density);
            map.put("MaskGenerator", autoBrushMap);
        }
    }

    /**
     * PNG笔刷类.
     */
    public static class PngBrush extends ImageBrush {
        /**
         * 笔刷图动画配置
         * 详见:{@link #setCells(int, int, int, int)}
         */
        private String parasite;

        public PngBrush(String filename) {
            super("png_brush", filename);
        }

        public PngBrush() {
            super("png_brush");
        }


        /**
         * 设置笔刷配置
         * @param count    笔刷图的个数
         * @param width    笔刷图的宽度
         * @param height   笔刷图的高度
         * @param modeType 1:random/2:incremental/3:angular/4:pressure/5:xtilt/6:ytilt/7:velocity/其他:default
         */
        public PngBrush setCells(int count,
                                 int width,
                                 int height,
                                 int modeType) {
            // Starts as "default". Codes 1 to 7 select a name, and any other code, such as 0 or 8,
            // keeps "default".
            String moditionName = "default";
            if (modeType == 2) {
                moditionName = "incremental";
            } else if (modeType == 3) {
                moditionName = "angular";
            } else if (modeType == 1) {
                moditionName = "random";
            } else if (modeType == 4) {
                moditionName = "pressure";
            } else if (modeType == 5) {
                moditionName = "xtilt";
            } else if (modeType == 6) {
                moditionName = "ytilt";
            } else if (modeType == 7) {
                moditionName = "velocity";
            }
            // The parasite text uses the US locale. For example, count 6, 64x64 and mode 3
            // give "ncells:6 cellwidth:64 cellheight:64 step:0 dim:1 rank0:6 sel0:angular".
            String format = String.format(Locale.US,
                    "ncells:%d cellwidth:%d cellheight:%d step:0 dim:1 rank0:%d sel0:%s",
                    count, width, height, count, moditionName);
            // Goes through setParasite, so this text replaces any parasite set earlier, and a
            // later setParasite replaces it in turn. The count is written twice, as ncells and as
            // rank0.
            return setParasite(format);
        }

        /**
         * 设置{@code parasite}
         * <p>
         * 例如:ncells:6 cellwidth:64 cellheight:64 step:0 dim:1 rank0:6 sel0:angular
         * @param parasite
         */
        public PngBrush setParasite(String parasite) {
            this.parasite = parasite;
            return this;
        }

        @Override
        public void fillMap(Map<String, Object> map) {
            super.fillMap(map);
            // Added after all the ImageBrush keys; a null parasite is still put in the map.
            map.put("parasite", parasite);
        }
    }

    /**
     * Image brush of type "gbr_brush" that adds no keys of its own.
     */
    public static class GbrBrush extends ImageBrush {
        public GbrBrush() {
            super("gbr_brush");
        }

        public GbrBrush(String filename) {
            super("gbr_brush", filename);
        }
    }

    /**
     * Image brush of type "gih_brush" that adds no keys of its own.
     */
    public static class GihBrush extends ImageBrush {
        public GihBrush() {
            super("gih_brush");
        }

        public GihBrush(String filename) {
            super("gih_brush", filename);
        }
    }

    /**
     * 笔刷颜色和图案融合设置
     */
    public static class BrushSettings {
        private String paintOp;
        private GrainTexture grainTexture;
        private Brush brushDefinition;
        //前景色混合
        private float opacity = 1.0f;
        //混合模式
        private int blendFunc = 0;

        /**
         * 笔刷结果混合(原始颜色&引用纹理)
         * @param opacity (0.0-1.0)
         * @return this
         */
        public BrushSettings setOpacity(float opacity) {
            // Stored without clamping.
            this.opacity = opacity;
            return this;
        }

        /**
         * 设置笔刷图案.
         * @param grainTexture
         */
        public BrushSettings setGrainTexture(GrainTexture grainTexture) {
            // Kept by reference; its values are read only when fillMap flattens the settings.
            this.grainTexture = grainTexture;
            return this;
        }

        /**
         * 设置笔刷属性
         * @param brushDefinition
         */
        public BrushSettings setBrushDefinition(Brush brushDefinition) {
            // Kept by reference as well, so changes made after this call are picked up at the next
            // fillMap.
            this.brushDefinition = brushDefinition;
            return this;
        }

        /**
         * 笔刷颜色混合模式
         * @param blendFunc
         */
        public void setBlendFunc(int blendFunc) {
            // Returns void, unlike the other setters, so it cannot be chained.
            this.blendFunc = blendFunc;
        }

        /**
         * Brush and texture go in as nested maps, each only when set; blendFunc and OpacityValue
         * are always written. Settings with only an opacity of 0.5 give {blendFunc=0,
         * OpacityValue=0.5}.
         */
        public void fillMap(Map<String, Object> map) {
            if (!TextUtils.isEmpty(paintOp)) {
                map.put("paintOp", paintOp);
            }
            if (brushDefinition != null) {
                Map<String, Object> result = new HashMap<>();
                brushDefinition.fillMap(result);
                map.put("brushDefinition", result);
            }
            if (grainTexture != null) {
                Map<String, Object> result = new HashMap<>();
                grainTexture.fillMap(result);
                map.put("grainTexture", result);
            }
            map.put("blendFunc", blendFunc);
            map.put("OpacityValue", opacity);
        }
    }

    public static final class Stroke {
        private List<TouchPoint> points;
        private BrushSettings brushSettings;
        /**
         * The defaults are an index of -1 and NaN for the float values, and they are written as
         * they are when nothing sets them.
         */
        private int index = -1;
        private float width = Float.NaN;
        private float pressure = Float.NaN;
        private float rotation = Float.NaN;
        private boolean closed = false;
        private float opacity = Float.NaN;
        private float angle = Float.NaN;

        /**
         * Static entry point used by setStrokes; tp must not be null.
         */
        public static void write(Stroke tp, ByteStream byteStream) {
            tp.writeTo(byteStream);
        }

        /**
         * Writes in a fixed order that a reader must follow: point count and points, index, width,
         * pressure, rotation, closed flag, opacity, angle in radians, then the brush map.
         */
        private void writeTo(ByteStream byteStream) {
            if (points != null) {
                byteStream.writeInt(points.size());
                for (TouchPoint tp : points) {
                    TouchPoint.write(tp, byteStream);
                }
            } else {
                // A stroke without points still writes a count of 0, so the fields after it stay
                // aligned.
                byteStream.writeInt(0);
            }
            byteStream.writeInt(index);
            byteStream.writeFloat(width);
            byteStream.writeFloat(pressure);
            byteStream.writeFloat(rotation);
            byteStream.writeBoolean(closed);
            byteStream.writeFloat(opacity); // 透明度
            // NaN stays NaN after conversion, so an unset angle is sent as NaN.
            byteStream.writeFloat(radians(angle));//弧度
            //brush
            HashMap<String, Object> map = new HashMap<>();
            // With no brush settings an empty map is written, so the layout stays the same.
            if (brushSettings != null) {
                brushSettings.fillMap(map);
            }
            byteStream.writeMap(map);
        }

        /**
         * 笔刷宽度.
         * @param width 宽度
         * @return this
         */
        public Stroke setWidth(float width) {
            // No range check; the value stays NaN until set.
            this.width = width;
            return this;
        }

        /**
         * 笔画结束点的索引.
         * @param index
         * @return this
         */
        public Stroke setEndIndex(int index) {
            // Stays at -1 when never set.
            this.index = index;
            return this;
        }

        /**
         * 笔刷设置属性.
         * @param brushSettings 画笔属性
         */
        public Stroke setBrushSettings(BrushSettings brushSettings) {
            // Kept by reference, so later changes to the settings object appear when the stroke is
            // written.
            this.brushSettings = brushSettings;
            return this;
        }

        /**
         * 笔触路径点
         * @param points
         * @return
         */
        public Stroke setPoints(List<TouchPoint> points) {
            if (points != null) {
                // Copies the list, so later edits to the caller's list do not reach the stroke. A
                // null argument leaves the earlier points in place.
                this.points = new ArrayList<>(points);
            }
            return this;
        }

        /**
         * 笔刷角度(度).
         * @param angle
         * @return angle
         */
        public Stroke setAngle(float angle) {
            // Takes degrees; writeTo sends radians.
            this.angle = angle;
            return this;
        }

        /**
         *
         * @param pressure 压感
         * @return pressure
         */
        /** Opacity of the stroke, 0..1. */
        public Stroke setOpacity(float opacity) {
            this.opacity = opacity;
            return this;
        }

        /**
         * No range check; the value stays NaN until set.
         */
        public Stroke setPressure(float pressure) {
            this.pressure = pressure;
            return this;
        }
    }

    /**
     * 笔刷点的设置.<br>
     * 属性：x,y,pressure,time
     */
    public static class TouchPoint {

        public final PointF point = new PointF();
        public final float pressure;
        public final long timestamp;

        /**
         * @param x
         * @param y
         * @param pressure
         * @param time
         */
        public TouchPoint(float x, float y, float pressure, long time) {
            // The coordinates go into the final PointF that is created with the point.
            point.x = x;
            point.y = y;
            this.pressure = pressure;
            this.timestamp = time;
        }

        public static void write(TouchPoint tp, ByteStream byteStream) {
            tp.writeTo(byteStream);
        }

        /**
         * Each point is written as x, y, pressure, then the timestamp as a long, in that order.
         */
        private void writeTo(ByteStream byteStream) {
            byteStream.writeFloat(point.x);
            byteStream.writeFloat(point.y);
            byteStream.writeFloat(pressure);
            byteStream.writeLong(timestamp);
        }
    }

    /**
     * 创建
     */
    public DoodleObject() {
        super();
        // A new doodle starts with flag bit 1 cleared, which is the bit setFlag1 turns on for
        // finger input.
        clearFlags(1L);
    }

    public DoodleObject(DoodleObject source) {
        super(source);
    }

    private DoodleObject(Parcel parcel) {
        // Rebuilds from a parcel through readFromParcel, which reads the superclass state and then
        // the native byte array.
        readFromParcel(parcel);
    }

    /**
     * Lets Android rebuild a DoodleObject from a parcel through the private parcel constructor.
     */
    public static final Parcelable.Creator<DoodleObject> CREATOR = new Parcelable.Creator<DoodleObject>() {

        @Override
        public DoodleObject createFromParcel(Parcel source) {
            return new DoodleObject(source);
        }

        @Override
        public DoodleObject[] newArray(int size) {
            return new DoodleObject[size];
        }
    };

    /**
     *
     * @param degrees 角度
     * @return 弧度
     */
    public static float radians(float degrees) {
        // Public wrapper used by the nested builders and by stroke writing.
        return toRadians(degrees);
    }

    /**
     * 角度转弧度.
     * @param degrees 角度
     * @return 弧度
     */
    private static float toRadians(float degrees) {
        // Multiplies by pi/180 rounded to a float, so 90 degrees gives about 1.5708 and 180 gives
        // about 3.1416.
        return degrees * 0.017453292f;
    }

    /**
     * Each settings payload is framed as an int sub-type followed by its bytes, and all of them
     * are sent under one fixed key. The stream is released in finally even if the native call
     * throws.
     */
    private void setNativeData(int types, byte[] byteStream) {
        ByteStream bs = ByteStream.obtain();
        try {
            bs.writeInt(types);
            bs.writeBytes(byteStream);
            native_setData(131073, bs.toByteArray());
        } finally {
            bs.release();
        }
    }

    @Override
    public M copy() {
        // Copies through the copy constructor; clone returns the same result.
        return new DoodleObject(this);
    }

    /**
     * Parameter changes are not supported; the method logs a warning and returns this unchanged.
     */
    @Override
    public VisualM applyParam(int type, ParamSet params, boolean played) {
        Logger.warn("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    @Override
    public int getType() {
        // Type code 10 for doodle layers.
        return 10;
    }

    /**
     * Does nothing and does not call the superclass, so a size change leaves the doodle as it is.
     */
    @Override
    public void onSizeChanged(int width, int height,
                              EnhanceVideoEditor enhanceVideoEditor) {

    }

    /**
     * 设置笔刷属性
     * @param settings
     * @return brushSettings
     */
    public DoodleObject setBrushSettings(BrushSettings settings) {
        // A null argument sends nothing and keeps the earlier settings. Otherwise the flattened
        // map is serialised and sent as sub-type 1.
        if (settings != null) {
            Map<String, Object> map = new HashMap<>();
            settings.fillMap(map);
            if (map.size() > 0) {
                ByteStream bs = ByteStream.obtain();
                bs.writeMap(map);
                setNativeData(1, bs.toByteArray());
                bs.release();
            } else {
                setNativeData(1, null);
            }

        }
        return this;
    }

    public DoodleObject setHardness(float hardness) {
        ByteStream bs = ByteStream.obtain();
        // Sent as sub-type 3 with the raw float and no range check.
        bs.writeFloat(hardness);
        setNativeData(3, bs.toByteArray());
        bs.release();
        return this;
    }

    /**
     * 设置涂鸦模式
     * @param doodleMode
     * @return this
     */
    public DoodleObject setMode(int doodleMode) {
        ByteStream bs = ByteStream.obtain();
        // Sent as sub-type 4, carrying the mode as an int.
        bs.writeInt(doodleMode);
        setNativeData(4, bs.toByteArray());
        bs.release();
        return this;
    }

    public DoodleObject setAngle(float angle) {
        ByteStream bs = ByteStream.obtain();
        // Unlike hardness and alpha, the angle is converted first, so 180 is sent as about 3.1416
        // under sub-type 5.
        bs.writeFloat(toRadians(angle));
        setNativeData(5, bs.toByteArray());
        bs.release();
        return this;
    }

    public DoodleObject setAlpha(float alpha) {
        ByteStream bs = ByteStream.obtain();
        // Sent as sub-type 8, with the value as given.
        bs.writeFloat(alpha);
        setNativeData(8, bs.toByteArray());
        bs.release();
        return this;
    }

    /**
     * 关闭/打开笔刷手指状态.
     * @param isFinger true/false
     */
    public DoodleObject setFlag1(boolean isFinger) {
        // Toggles bit 1, the same bit the no-argument constructor clears.
        if (isFinger) {
            addFlags(1L);
        } else {
            clearFlags(1L);
        }
        return this;
    }

    /**
     * 设置绘制的笔画.
     * @param strokes
     * @return strokes
     */
    public DoodleObject setStrokes(List<Stroke> strokes) {
        ByteStream bs = ByteStream.obtain();
        try {
            // Writes the count first; null and empty lists both write only a count of 0.
            bs.writeInt(strokes != null ? strokes.size() : 0);
            if (strokes != null && strokes.size() > 0) {
                for (Stroke stroke : strokes) {
                    Stroke.write(stroke, bs);
                }
            }
            // Sent straight to native_setData under its own key, without the sub-type framing that
            // setNativeData adds.
            native_setData(65547, bs.toByteArray());
        } finally {
            bs.release();
        }

        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        // Writes the superclass state, then the native byte array under key 0; readFromParcel must
        // read them in this order.
        parcel.writeByteArray(native_getByteArray(0));
    }

    /**
     * Quads are ignored apart from a warning.
     */
    @Override
    public void setQuad(Quad2 quad, int normalizedDimension, int zoomLevel) {
        Logger.warn("AlvaZa(MediaObject)", "Particle quad2 not support!");
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // Mirrors writeToParcel: the superclass state comes first, then the byte array goes back
        // into native storage under key 0.
        native_setData(0, parcel.createByteArray());
    }

    /**
     * Clip ranges are refused: a warning is logged and false is returned.
     */
    @Override
    public boolean setClipRange(int inPointMs, int outPointMs) {
        Logger.warn("AlvaZa(MediaObject)", "Not support!");
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy(), so it never throws CloneNotSupportedException.
        return copy();
    }

    /**
     * Also unsupported; the method only logs a warning.
     */
    @Override
    public VisualM setFlagDefault(boolean loadDefault) {
        Logger.warn("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    /** Point the strokes are drawn from (thousandths of the picture), sub-type 2. */
    public void setOrigin(int x, int y) {
        ByteStream bs = ByteStream.obtain();
        // Sent as sub-type 2, with x then y as ints.
        bs.writeInt(x).writeInt(y);
        setNativeData(2, bs.toByteArray());
        bs.release();
    }
}
