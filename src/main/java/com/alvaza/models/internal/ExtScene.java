/*
 * Describes a scene's background, either a solid color or a background media, and turns it into
 * the engine object drawn behind the scene for a given time span. Integer.MIN_VALUE in the color
 * field marks that the background media is in use, and the two setBackground overloads switch
 * between the modes. copy and the Parcel methods carry only the color, the background media and
 * the background filter id and value. The scene rect, transition, group and bound image object are
 * runtime links set by their setters.
 */
package com.alvaza.models.internal;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.utils.internal.AudioFilterUtils;
import com.alvaza.utils.internal.FlipUtils;
import com.alvaza.utils.internal.ImageObjectBuilder;
import com.alvaza.utils.internal.MediaFitCalculator;

import java.util.List;

@Keep
public class ExtScene implements Parcelable {
    private static final String TAG = "ExtScene";
    private Rect mSceneRect;
    private transient T mTransition = null;
    private int nBgColor = -16777216;
    private MediaObject mBgMediaObject = null;
    private int mBgFilterId = 0;
    private float mBgFilterValue = 0;
    private transient ImageObject mBindImageObject = null;
    private transient MGroup mMGroup = null;
    private transient boolean isGroupByGroup = false;

    public ExtScene() {
    }

    /**
     * Copies only the background settings, using the media's own copy() for the background media;
     * the rect, transition, group and bound image object start empty in the copy.
     */
    public ExtScene copy() {
        ExtScene scene = new ExtScene();
        scene.nBgColor = nBgColor;
        scene.mBgFilterId = mBgFilterId;
        scene.mBgFilterValue = mBgFilterValue;
        if (mBgMediaObject != null)
            scene.mBgMediaObject = mBgMediaObject.copy();
        return scene;
    }

    /**
     * 创建场景背景(背景媒体或纯色)
     *
     * @param startTime       背景在时间轴上的开始位置
     * @param duration        背景持续时间
     * @param sceneRect      场景区域
     * @param soundVideoObjects 输出:带声音的背景视频
     * @return 背景对象,不需要背景时返回null
     */
    public ImageObject createBGColorImageObject(Scene host, boolean hasAudio, boolean muted, int startTime, int duration, Rect sceneRect, PermutationMode permutationMode, final List<VideoObject> soundVideoObjects, MusicFilterParams params) {
        // Cleared first, so a call that returns null leaves no bound object from an earlier build.
        mBindImageObject = null;
        // When the scene has audio that is not muted, no background is built and null is returned.
        if (hasAudio && !muted) {
            return null;
        }
        ImageObject backgroundObject;
        // MIN_VALUE is the marker set by setBackground(MediaObject); a media background with no
        // media set yields null.
        if (Integer.MIN_VALUE == nBgColor) {
            if (mBgMediaObject == null) {
                return null;
            }
            // A copy is passed as the target rect, while sceneRect itself is passed as the bounds.
            Rect rect = new Rect(sceneRect);
            backgroundObject = ImageObjectBuilder.createImageObject(hasAudio, mBgMediaObject, rect, sceneRect, 2, true);
            com.alvaza.utils.internal.LayoutResult fit = MediaFitCalculator.calculate(hasAudio, mBgMediaObject, backgroundObject, permutationMode == PermutationMode.COMBINATION_MODE, rect, sceneRect);
            backgroundObject.setFit(fit);//根据模式
            FlipUtils.applyFlip(backgroundObject, mBgMediaObject);
            backgroundObject.setAnimationType(VisualM.AnimationType2.STATIC);
            backgroundObject.setFlag256(mBgMediaObject.isBackgroundVisiable());
            backgroundObject.setSpeed(mBgMediaObject.getSpeed());
            backgroundObject.setDefaultPosition(mBgMediaObject.getShowAngle());
            if (backgroundObject instanceof VideoObject) {
                MediaObject mediaObject = mBgMediaObject;
                // Only a video background that carries audio has its mix, decoder and mute
                // settings copied. If it is also unmuted, it is added to soundVideoObjects.
                if (mediaObject.isHasAudio()) {
                    VideoObject videoObject = (VideoObject) backgroundObject;
                    videoObject.setMixFactor(mediaObject.getMixFactor());
                    videoObject.setMixFactorPoints(AudioFilterUtils.toPoints(mediaObject.getMixFactorPoints()));
                    videoObject.setForceSWDecoder(mediaObject.isForceSWDecoder());
                    videoObject.setAudioMute(mediaObject.isAudioMute());
                    if (!mediaObject.isAudioMute()) {
                        // The flag is set on the media itself, so it stays on after this call and
                        // the mix mode set next is read from it.
                        mediaObject.setIndependentMixFactor(true);
                        videoObject.setMixMode(mediaObject.isIndependentMixFactor() ? 2 : 0);
                        AudioFilterUtils.applyAudioSettings(videoObject, mediaObject, params);
                        soundVideoObjects.add(videoObject);
                    }
                }
                // A video background is always enabled. An image background is enabled only when
                // its non-empty path equals the path of some media in the host scene, as the loop
                // below checks.
                backgroundObject.setEnabled(true);
            } else {
                // 背景图与场景中某个媒体路径相同时启用
                int size = host.getAllMedia().size();
                for (int i = 0; i < size; i++) {
                    MediaObject media = host.getAllMedia().get(i);
                    String path = mBgMediaObject.getMediaPath();
                    if (!TextUtils.isEmpty(path)
                            && TextUtils.equals(path, media.getMediaPath())) {
                        backgroundObject.setEnabled(true);
                    }
                }
            }
            // Binds with the scene's width-to-height ratio, computed in float; for example, a
            // 1920x1080 rect gives about 1.778.
            mBgMediaObject.bindImageObjectInternal(backgroundObject, (float) sceneRect.width() / (float) sceneRect.height());
        } else { // 纯色背景
            // A solid-color background uses the whole scene rect for both region arguments.
            backgroundObject = new ImageObject(duration).setBgColor(nBgColor);
            backgroundObject.setRegion(sceneRect, sceneRect);
        }
        backgroundObject.setStyle(0);
        // The timeline range runs from startTime to startTime + duration; for example, 2000 and
        // 3000 give 2000..5000.
        backgroundObject.setTimelineRange(startTime, startTime + duration);
        mBindImageObject = backgroundObject;
        return backgroundObject;
    }

    /**
     * 设置背景色
     */
    public void setBackground(int color) {
        // Switching to a color drops any background media.
        nBgColor = color;
        mBgMediaObject = null;
    }

    public void setMGroup(final boolean isGroup, final MGroup group) {
        isGroupByGroup = isGroup;
        mMGroup = group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor. The scene rect and the transient
        // links are not written, so they come back null or false.
        dest.writeInt(this.nBgColor);
        dest.writeParcelable(this.mBgMediaObject, flags);
        dest.writeInt(this.mBgFilterId);
        dest.writeFloat(this.mBgFilterValue);
    }

    /**
     * set background media for scene
     */
    public void setBackground(MediaObject mediaObject) {
        // Marks the background as media; passing null leaves no media, so the next build returns
        // null.
        nBgColor = Integer.MIN_VALUE;
        mBgMediaObject = mediaObject;
        if (mediaObject != null) {
            mediaObject.getInternalObj().setMediaType(2);
        }
    }

    public ExtScene(Parcel in) {
        this.nBgColor = in.readInt();
        this.mBgMediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        this.mBgFilterId = in.readInt();
        this.mBgFilterValue = in.readFloat();
    }

    public static final Creator<ExtScene> CREATOR = new Creator<ExtScene>() {
        @Override
        public ExtScene createFromParcel(Parcel source) {
            return new ExtScene(source);
        }

        @Override
        public ExtScene[] newArray(int size) {
            return new ExtScene[size];
        }
    };

    public MediaObject getBackground() {
        return mBgMediaObject;
    }

    public int getBgColor() {
        return nBgColor;
    }

    public ImageObject getBindImageObject() {
        return mBindImageObject;
    }

    public MGroup getMGroup() {
        return mMGroup;
    }

    public Rect getSceneRect() {
        return mSceneRect;
    }

    public T getTransition() {
        return mTransition;
    }

    public VisualM getVisualM() {
        // When the scene is grouped by group, the visual is the group's first child; otherwise it
        // is the group itself, which may be null. In the first case, setMGroup must have supplied
        // a non-null group first.
        return isGroupByGroup ? mMGroup.getChildAt(0) : mMGroup;
    }


    public void setSceneRect(Rect rect) {
        this.mSceneRect = rect;
    }

    public void setTransition(T transition) {
        this.mTransition = transition;
    }
}
