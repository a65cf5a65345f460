/*
 * Holds one caption's editable state and turns it into render objects for an attached BaseVirtual.
 * The state covers a normalized show rect, an origin rect, a rotation, a timeline in seconds,
 * CaptionItem labels, optional frame-sequence frames, a nine-patch setup and animations. refresh
 * and cutoverCaption rebuild two outputs: one LabelObject per CaptionItem, and one
 * CaptionLiteObject built from frameInfos. They then push both to the BaseVirtual through
 * updateCaptionExtObject. setVirtualVideo must run first, because refresh, cutoverCaption and
 * removeListLiteObject return early without it. A normal animation and a key-frame list exclude
 * each other, and the Parcelable form writes and reads fields in one fixed order.
 */
package com.alvaza.models.caption;

import android.content.BroadcastReceiver;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.annotation.AnimationType;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Scene;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.animation.AnimationSource;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.MediaAnimationApplier;
import com.alvaza.utils.internal.ReceiverManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The AnimationSource side stores property animations keyed by type; setAnimationList is a no-op
 * that only fills the interface.
 */
public class CaptionExtObject implements Parcelable, AnimationSource<CaptionExtObject> {
    //新增当前的对象id
    private String id;
    //show rect
    private RectF showRect = new RectF(0.3f, 0.3F, 0.6F, 0.7f);
    /**
     * Inner frame that key-frame rects are mapped into; applyLiteSettings resets it to 0,0,1,1
     * when it is empty.
     */
    private RectF unitRect = new RectF(0, 0, 1, 1);
    /**
     * Rebuilt by buildLabels on every refresh and never parcelled, so a restored object has no
     * labels until it is refreshed.
     */
    private final transient ArrayList<LabelObject> labelObjects = new ArrayList<>();
    private ArrayList<CaptionItem> captionItems = new ArrayList<>();
    /**
     * Holds at most one element in the code shown, built from frameInfos when frames exist.
     */
    private ArrayList<CaptionLiteObject> captionLiteList = new ArrayList<>();

    /**
     * 有可能拿不到
     */
    private transient BaseVirtualView previewView;
    /**
     * Transient like previewView and applyScene: after unparcelling, setVirtualVideo must be
     * called again or refresh does nothing.
     */
    private transient BaseVirtual baseVirtual;
    private transient Scene applyScene;
    /**
     * Frame times are in milliseconds and converted to seconds with ms2s when the lite object is
     * built.
     */
    private ArrayList<FrameInfo> frameInfos = new ArrayList<>();
    private ArrayList<TimeArray> timeArrays = new ArrayList<>();

    private float rotateAngle;
    /**
     * Pixel size of the preview; the 1x1 default makes normalized rects map unchanged to pixels
     * until a real size is set.
     */
    private Point parentSize = new Point(1, 1);
    /**
     * Seconds; relativeStart subtracts the group's timeline start from this value after converting
     * that start with ms2s.
     */
    public float startTime;
    public float endTime = 1;
    /**
     * Ratio of the show rect to the origin rect, set by refreshShowRectF and used to shrink
     * showRect back into originRect in refreshSize.
     */
    private float scale = 1f;


    private float opacity = 1f;

    private CaptionAnimation normalAnimation;
    /**
     * Null means no key frames; setNormalAnimate sets it to null and setKeyAnimate clears
     * normalAnimation, so only one kind is active at a time.
     */
    private List<AnimationObject> keyFrameAnimations;
    /**
     * Keyed by animation type; setAdvanceAnimate accepts only types 1 and 2.
     */
    private final HashMap<Integer, SimpleAnimation> animations = new HashMap<>();
    private boolean autoSize = false;
    /**
     * Selects the CaptionItem used by getText, setText, getCaptionItem and registered; every
     * access is checked by hasValidIndex.
     */
    private int index = 0;

    private final RectF ninePatchRect = new RectF();

    /**
     * Element 0 scales the horizontal nine-patch padding and element 1 the vertical; both are read
     * in applyLiteSettings and refreshSize.
     */
    private final float[] ninePatchScale = new float[2];

    private final RectF ninePatchPadding = new RectF();

    /**
     * Unscaled label area in normalized coordinates; buildLabels places each item's rect inside
     * it, so an empty originRect collapses every label rect to one point.
     */
    private final RectF originRect = new RectF();

    /**
     * Factor between the current and previous preview width when setParentSize is called with
     * swipeUi; it multiplies label and key-frame scale unless autoSize is on.
     */
    private float parentScale = 1f;

    public CaptionExtObject() {
        id = UUID.randomUUID().toString();
    }

    /**
     * Needs baseVirtual to be non-null; callers reach this only after their own guard on
     * baseVirtual and previewView.
     */
    private void notifyVirtual(boolean addSceneOnly) {
        baseVirtual.updateCaptionExtObject(this, addSceneOnly);
    }


    /**
     * Copies each key frame, negates its rotation and maps unitRect into its rect; with the
     * default unitRect 0,0,1,1 the rect comes out unchanged. Returns null when there are no key
     * frames, so lite objects get no animation list.
     */
    private List<AnimationObject> copyKeyAnimations() {
        if (keyFrameAnimations == null || keyFrameAnimations.size() <= 0)
            return null;
        List<AnimationObject> lists = new ArrayList<>();
        for (AnimationObject animateObject : keyFrameAnimations) {
            AnimationObject animationObject = animateObject.copy();
            animationObject.setRotate(-animationObject.getRotate());
            animationObject.setRectPosition(mapRect(animateObject.getRectPosition(), unitRect));
            lists.add(animationObject);
        }
        return lists;
    }


    /**
     * 获取相对开始位置
     */
    private float relativeStart() {
        // Returns the caption's start in seconds, relative to the start of the scene group that
        // holds it. Example: startTime 5 s and a group starting at 3000 ms give 2 s. Callers test
        // for Integer.MIN_VALUE as a float (-2147483648f) to skip the timeline.
        M mGroup = getApplyScene().getExtScene().getMGroup();
        // Before an export build links the scene's group there is no offset: the callers' sentinel.
        if (mGroup == null) return Integer.MIN_VALUE;
        float startTime = MiscUtils.ms2s(mGroup.getTimelineStart());
        float endTime = MiscUtils.ms2s(mGroup.getTimelineEnd());
        float offset = this.startTime - startTime;
        return offset;
    }


    /**
     * 设置关键帧  列表
     *
     * @param animateObjectList 关键帧
     */
    public void setKeyAnimate(List<AnimationObject> animateObjectList) {
        // Clearing the normal animation makes applyLiteSettings and buildLabels use the key frames
        // instead.
        normalAnimation = null;

        if (keyFrameAnimations == null) {
            keyFrameAnimations = new ArrayList<>();
        } else {
            keyFrameAnimations.clear();
        }
        if (animateObjectList != null
                && animateObjectList.size() > 0) {
            // Stores the caller's objects themselves, not copies; a null or empty list leaves an
            // empty list rather than null.
            keyFrameAnimations.addAll(animateObjectList);
        }


    }

    /**
     * 关键帧动画列表
     *
     * @return 关键帧列表
     * @see #getNormalAnimate()
     */
    public List<AnimationObject> getKeyFrameAnimateList() {
        // Returns a shallow copy of the list, so adding or removing entries does not affect this
        // object, but the AnimationObject elements are shared.
        return keyFrameAnimations != null ? new ArrayList<>(keyFrameAnimations) : null;
    }

    /**
     * 普通动画
     *
     * @return 副本，未设置时返回空
     */
    public CaptionAnimation getNormalAnimate() {
        return normalAnimation != null ? normalAnimation.copy() : null;
    }

    /**
     * 是否为轻功能帧动画
     *
     * @return true:含有帧动画
     */
    public boolean isCaptionLite() {
        // Frames alone decide this; a lite object may not be built yet.
        return frameInfos.size() > 0;
    }

    /**
     * 设置轻功能帧动画即重铸道具
     *
     * @param sparseArray 用帧编号匹配帧动画
     * @param result      帧与帧之间的时间
     */
    public void setFrameArray(SparseArray<FrameInfo> sparseArray, ArrayList<TimeArray> result) {
        // Replaces all frames and intervals; null arguments simply leave the lists empty.
        frameInfos.clear();
        timeArrays.clear();
        if (sparseArray != null) {
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {
                // Values are taken in SparseArray key order, so frames end up sorted by frame
                // number.
                frameInfos.add(sparseArray.valueAt(i));
            }
        }

        if (result != null) {
            for (int i = 0, l = result.size(); i < l; i++) {
                timeArrays.add(result.get(i));
            }
        }


    }

    public void addLabel(CaptionItem captionItem) {
        captionItems.add(captionItem);
    }

    /**
     * 设置普通动画，调用后关键帧动画将被清除
     *
     * @param animateObject 对象
     */
    public void setNormalAnimate(CaptionAnimation animateObject) {
        // Stored without copying, unlike getNormalAnimate, which returns a copy.
        normalAnimation = animateObject;
        keyFrameAnimations = null;
    }


    /**
     * 手动刷新一下数据
     */
    public void refreshMeasuring() {
        // Labels are measured again only when autoSize is off.
        refresh(false, !isAutoSize());
    }

    /**
     *
     * @param force true:强制创建
     * @param measuring 是否重新进行计算,如果值为true,気泡字，贴纸字等重新匹配一下大小
     */
    public void refresh(boolean force, boolean measuring) {
        if (baseVirtual == null || previewView == null) {
            return;
        }

        // reuseLabels stays true only for a soft refresh that can reuse existing labels. That requires
        // non-force, existing labelObjects, and either no frames or lite objects already built.
        // Otherwise lite objects are rebuilt from frameInfos and the labels are forcibly
        // recreated.
        boolean reuseLabels = false;
        if (!force) {
            if (frameInfos.size() <= 0 || captionLiteList.size() > 0) {
                if (labelObjects.size() > 0) {
                    reuseLabels = true;
                }
            }
        }

        // The lite object is created from the first frame's path, and each later frame is added at
        // its own time in seconds. Forcing afterwards makes buildLabels recreate every label
        // instead of reusing the cached ones.
        if (!reuseLabels) {
            removeListLiteObject();
            captionLiteList.clear();
            if (frameInfos.size() > 0) {
                CaptionLiteObject liteObject = new CaptionLiteObject(CoreConfigStore.getContext(), frameInfos.get(0).path);
                for (int i = 1; i < frameInfos.size(); i++) {
                    FrameInfo stickerInfo = frameInfos.get(i);
                    liteObject.addMediaFilePath(MiscUtils.ms2s(stickerInfo.time), stickerInfo.path);
                }
                captionLiteList.add(liteObject);

            }
            force = true;
        }

        // Runs before buildLabels so that the lite objects get their rect, angle, animations and
        // timeline for this refresh.
        applyLiteSettings();

        buildLabels(force, measuring);


        // When labels were reused, reuseLabels=true is passed as addSceneOnly.
        notifyVirtual(reuseLabels);
    }

    /**
     * 切换字幕，重新创建标签并注册广播
     *
     * @param receiver 广播
     */
    public void cutoverCaption(BroadcastReceiver receiver) {
        // Unlike refresh, this always rebuilds the lite object and forces new labels. It then
        // registers the receiver on the selected item and notifies with addSceneOnly false.
        if (baseVirtual == null || previewView == null) {
            return;
        }
        removeListLiteObject();
        captionLiteList.clear();
        if (frameInfos.size() > 0) {
            CaptionLiteObject liteObject = new CaptionLiteObject(CoreConfigStore.getContext(), frameInfos.get(0).path);
            for (int i = 1; i < frameInfos.size(); i++) {
                FrameInfo stickerInfo = frameInfos.get(i);
                liteObject.addMediaFilePath(MiscUtils.ms2s(stickerInfo.time), stickerInfo.path);
                liteObject.setShowRectF(new RectF(0, 0, 0, 0));
                liteObject.setTimelineRange(0, 0);
            }
            captionLiteList.add(liteObject);
        }
        buildLabels(true, true);
        registered(receiver);
        notifyVirtual(false);
    }

    /**
     * 添加到sdk封装的Virtual视图
     *
     * @param baseVirtual     内部对象
     * @param baseVirtualView 内部对象
     */
    public void setVirtualVideo(BaseVirtual baseVirtual, BaseVirtualView baseVirtualView) throws InvalidArgumentException {
        // The preview's current width and height become parentSize, and parentScale is reset to 1.
        this.baseVirtual = baseVirtual;
        previewView = baseVirtualView;
        if (baseVirtual == null || baseVirtualView == null) {
            throw new InvalidArgumentException("setVirtualVideo 参数不能为null");
        }
        setParentSize(baseVirtualView.getPreviewWidth(), previewView.getPreviewHeight(), false);

    }

    /**
     * Applies the caption's geometry, animation, nine-patch and timeline to every lite object. The
     * show rect is taken as the frame for unitRect, so the default unit rect yields showRect
     * itself.
     */
    private void applyLiteSettings() {

        if (unitRect.isEmpty()) {
            unitRect.set(0, 0, 1, 1);
        }
        RectF previewRect = mapRect(showRect, unitRect);

        for (CaptionLiteObject liteObject : captionLiteList) {

            RectF temp = new RectF(previewRect);
            // A normal animation wins; otherwise a fresh copy of the key frames, with rotations
            // negated, goes to each lite object.
            if (normalAnimation != null) {
                liteObject.setCaptionAnimation(normalAnimation);
                liteObject.setAnimationList(null);
            } else {
                liteObject.setCaptionAnimation(null);
                liteObject.setAnimationList(copyKeyAnimations());

            }

            //属性动画
            if (existsAnimation()) {
                // Each stored property animation is passed on under its type key.
                Set<Map.Entry<Integer, SimpleAnimation>> entrySet = animations.entrySet();
                for (Map.Entry<Integer, SimpleAnimation> entry : entrySet) {
                    SimpleAnimation value = entry.getValue();
                    liteObject.setAnimation(entry.getKey(), value.getAnimId(), value.getDuration(), value.getCycleDuration());
                }
            }

            if (!ninePatchRect.isEmpty()) {
                // The rect's pixel aspect ratio times the vertical nine-patch scale. Example: a
                // rect 0.3 wide and 0.4 high on a 1000x500 preview gives 300/200 = 1.5, then times
                // ninePatchScale[1].
                float Y = previewRect.width() * parentSize.x / (previewRect.height() * parentSize.y) * ninePatchScale[1];
                liteObject.setNinePatch(ninePatchRect, Y, ninePatchScale[1]);

            } else {

                // An empty nine-patch rect is still passed, with zero scales, so an earlier
                // setting is overwritten.
                liteObject.setNinePatch(ninePatchRect, 0, 0);
            }

            // The angle is negated and truncated to whole degrees for the lite object.
            liteObject.setAngle((int) -rotateAngle);
            liteObject.setShowRectF(new RectF(temp));
            if (getApplyScene() != null) {
                float relativeStart = relativeStart();
                // Inside a scene the range starts relative to the group, clamped at 0, and keeps
                // the caption's length; the sentinel leaves the range as it was.
                if (relativeStart != -2147483648f) {
                    liteObject.setTimelineRange(Math.max(0, relativeStart), relativeStart + (endTime - startTime));
                }
            } else
                liteObject.setTimelineRange(startTime, endTime);
        }
    }

    private void buildLabels(boolean force, boolean measuring) {
        // Cleared first, so an empty captionItems leaves no labels at all.
        labelObjects.clear();

        if (captionItems.size() <= 0) {
            return;
        }

        for (CaptionItem captionItem : captionItems) {
            RectF itemRect = captionItem.getShowRect();
            // The item's normalized rect is placed inside originRect and then scaled to pixels.
            // Example: originRect 0.2,0.2,0.6,0.4 with item rect 0,0,1,1 on a 1000x500 preview
            // gives 200,100,600,200.
            RectF rectF = new RectF(
                    originRect.left + itemRect.left * originRect.width(),
                    originRect.top + itemRect.top * originRect.height(),
                    originRect.left + itemRect.right * originRect.width(),
                    originRect.top + itemRect.bottom * originRect.height());
            rectF.left *= parentSize.x;
            rectF.top *= parentSize.y;
            rectF.right *= parentSize.x;
            rectF.bottom *= parentSize.y;

            LabelObject labelObject = null;

            // Length in seconds; it also sets the key-frame window passed to collectAnimations
            // after conversion to milliseconds.
            float captionTotal = endTime - startTime;
            if (getApplyScene() != null) {
                float relativeStart = relativeStart();
                // With the no-group sentinel no label is created, so the item is skipped for this
                // build.
                if (relativeStart != -2147483648f) {
                    labelObject = captionItem.getLabelObject(Math.max(0, relativeStart),
                            relativeStart + captionTotal, rectF, autoSize, force);
                }
            } else {
                labelObject = captionItem.getLabelObject(startTime, endTime, rectF, autoSize, force);
            }

            if (labelObject != null) {
                // The on-screen position is taken from the item's rect inside showRect, not
                // originRect, so the label sits where the scaled caption is shown.
                RectF realRect = new RectF(showRect.left + itemRect.left * showRect.width(),
                        showRect.top + itemRect.top * showRect.height(),
                        showRect.left + itemRect.right * showRect.width(),
                        showRect.top + itemRect.bottom * showRect.height());
                RectF previewRect = scaleToPreview(realRect);
                labelObject.setPosition(new PointF(previewRect.left, previewRect.top));
                // Item angle and caption rotation are both negated and added, then truncated to an
                // int.
                int angle = (int) (-captionItem.getAngle() - rotateAngle);
                // Pivot is showRect's center given as a fraction of the label's own rect; when the
                // label fills showRect this is 0.5, 0.5.
                labelObject.setRotation(angle, angle, new PointF((showRect.centerX() - realRect.centerX() + realRect.width() / 2f) / (realRect.width()),
                        (showRect.centerY() - realRect.centerY() + realRect.height() / 2f) / realRect.height()));
                // With autoSize the scale is used unchanged; otherwise the preview width change in
                // parentScale is applied on top.
                labelObject.setSize(autoSize ? scale : scale * parentScale);


                // Key frames apply only while no normal animation is set.
                if (normalAnimation == null)
                    labelObject.setKeyFrames(buildKeyFrames(captionItem.getShowRect(), -captionItem.getAngle()));
                if (existsAnimation()) {
                    ArrayList<VisualM.ParamSet> filterList = captionItem.getFilterList();
                    // Collects the property animations into the item's filter list over the
                    // caption length in milliseconds before the list is attached to the label.
                    MediaAnimationApplier.collectAnimations(filterList, this, MiscUtils.s2ms(captionTotal), true);
                    labelObject.setFilterList(filterList);
                }

                labelObject.setMeasuring(measuring);
                labelObjects.add(labelObject);
            }
        }
    }


    /**
     * 通过rect计算相对坐标系的值
     *
     * @param src  坐标系
     * @param rect 已知相对坐标系的位置。
     * @return 返回
     */
    private RectF mapRect(RectF src, RectF rect) {
        // Treats rect as fractions of src and returns a new rect in src's space, leaving both
        // inputs unchanged. Example: src 0.3,0.3,0.6,0.7 with rect 0.5,0,1,0.5 gives
        // 0.45,0.3,0.6,0.5.
        rect = new RectF(rect);
        rect.left = src.left + src.width() * rect.left;
        rect.right = src.left + src.width() * rect.right;
        rect.top = src.top + src.height() * rect.top;
        rect.bottom = src.top + src.height() * rect.bottom;
        return rect;
    }


    /**
     * 缩放到预览视图上
     *
     * @param rectF 坐标系
     * @return 返回
     */
    private RectF scaleToPreview(RectF rectF) {
        if (rectF == null) {
            return null;
        }
        // Copies first so the caller's normalized rect is not turned into pixels in place.
        rectF = new RectF(rectF);
        rectF.left *= parentSize.x;
        rectF.right *= parentSize.x;
        rectF.top *= parentSize.y;
        rectF.bottom *= parentSize.y;
        return rectF;
    }

    /**
     * Turns each key frame into a label key frame in pixels. The label's rect is mapped into the
     * key frame's rect and the result is scaled to the preview.
     */
    private List<VisualM.KeyFrame> buildKeyFrames(RectF labelRect, int labelAngle) {
        if (keyFrameAnimations == null || keyFrameAnimations.size() <= 0) {
            return null;
        }
        List<VisualM.KeyFrame> result = new ArrayList<>();

        for (AnimationObject animateObject : keyFrameAnimations) {
            // Seconds to milliseconds, truncated; for example 1.2345 s becomes 1234 ms.
            int atTimeMs = (int) (animateObject.getAtTime() * 1000);
            RectF keyRectPosition = scaleToPreview(mapRect(animateObject.getRectPosition(), labelRect));
            if (keyRectPosition == null) {
                continue;
            }
            VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(atTimeMs, new PointF(keyRectPosition.left, keyRectPosition.top),
                    autoSize ? animateObject.getScale() : animateObject.getScale() * parentScale);
            // The label's angle minus the key frame's own rotation.
            keyFrame.setAngle(labelAngle - animateObject.getRotate());
            result.add(keyFrame);
        }

        return result;
    }


    /**
     * 切换到草稿动画
     *
     * @param mDraftPath 草稿箱的路径
     */
    public void moveToDraft(String mDraftPath) {
        // Each lite object is replaced by the one that moveToDraft returns for the draft path.
        int size = captionLiteList.size();

        for (int i = 0; i < size; i++) {
            CaptionLiteObject liteObject = captionLiteList.get(i);
            String oldPath = liteObject.getPath();
            CaptionLiteObject captionLiteObject = liteObject.moveToDraft(mDraftPath);
            captionLiteList.set(i, captionLiteObject);
            // The old files are deleted only when an old path exists, a new object came back and
            // its path differs, so a move onto the same path keeps its files.
            if (TextUtils.isEmpty(oldPath) || captionLiteObject == null || oldPath.equals(captionLiteObject.getPath()))
                continue;
            FileUtils.deleteAll(oldPath);
        }
    }


    private boolean hasValidIndex() {
        // Guards every index-based access, since captionItems can shrink through reset after
        // setIndex.
        return index >= 0 && index < captionItems.size();
    }

    public String getText() {
        return hasValidIndex() ? captionItems.get(index).getTextContent() : null;
    }

    public void setText(String text) {
        if (hasValidIndex()) {
            captionItems.get(index).setTextContent(text);
        }
    }


    public CaptionItem getCaptionItem() {
        return hasValidIndex() ? captionItems.get(index) : null;
    }

    /**
     * 返回当前标签集合，用于编辑
     *
     * @param readFlag true:重新刷新标签
     * @return 标签集合
     */
    public ArrayList<LabelObject> getLabelObjectList(boolean readFlag) {
        // A rebuild forces new labels without measuring; either way the live list is returned, not
        // a copy.
        if (readFlag) {
            buildLabels(true, false);
        }
        return labelObjects;
    }

    /**
     * 可以调用 {@link #getCaptionLiteList()}
     *
     * @return 列表
     */
    public ArrayList<CaptionLiteObject> getCaptionLiteList(boolean force) {
        // Without frames the current list is returned untouched.
        if (!(frameInfos == null || frameInfos.size() <= 0)) {
            boolean measuring = false;
            // Forcing builds the lite object from the frames if none exists and always reapplies
            // settings. Without force, settings are reapplied only if some lite object already has
            // a non-empty show rect.
            if (force) {
                if (captionLiteList.size() <= 0) {
                    CaptionLiteObject liteObject = new CaptionLiteObject(CoreConfigStore.getContext(), frameInfos.get(0).path);
                    for (int i = 1; i < frameInfos.size(); i++) {
                        FrameInfo stickerInfo = frameInfos.get(i);
                        liteObject.addMediaFilePath(MiscUtils.ms2s(stickerInfo.time), stickerInfo.path);
                    }
                    captionLiteList.add(liteObject);
                }
                measuring = true;
            } else {
                for (CaptionLiteObject liteObject : captionLiteList) {
                    if (liteObject.getShowRectF() != null && !liteObject.getShowRectF().isEmpty()) {
                        measuring = true;
                        break;
                    }
                }
            }

            if (measuring) {
                applyLiteSettings();
            }

        }

        return captionLiteList;
    }

    /**
     * 获取内存中的轻功能对象列表
     *
     * @return 列表
     */
    public ArrayList<CaptionLiteObject> getCaptionLiteList() {

        return captionLiteList;
    }

    public void removeListLiteObject() {
        // Detached objects return before clearing, so both lists keep their contents.
        if (baseVirtual == null || previewView == null)
            return;
        // The delete call is made only when something was built, so it is skipped when there is
        // nothing to remove.
        if (labelObjects.size() > 0 || captionLiteList.size() > 0) {
            baseVirtual.deleteSubtitleObject(this);
        }
        labelObjects.clear();
        captionLiteList.clear();

    }


    /**
     * 字幕数据重置
     */
    public void reset() {
        // Clears items, frames and intervals too, so the caption is empty afterwards; the selected
        // index stays as it was, but hasValidIndex then rejects it.
        removeListLiteObject();
        labelObjects.clear();
        captionItems.clear();
        captionLiteList.clear();
        frameInfos.clear();
        timeArrays.clear();
    }

    /**
     * 图片的资源id
     *
     * @param animationId 需要添加的动画资源id
     */
    public CaptionExtObject setAnimation(@AnimationType int type, int animationId, float duration) {
        setAdvanceAnimate(type, animationId, duration, 0);
        return this;
    }


    public CaptionExtObject setAdvanceAnimate(@AnimationType int type, int id, float duration,
                                              float cycleDuration) {
        // Other types are ignored. An id of 0 or less removes the animation of that type, and a
        // negative duration with a positive id leaves any existing entry unchanged.
        if (type != 1 && type != 2)
            return this;
        if (id <= 0) {
            animations.remove(type);
        } else {
            if (duration >= 0) {
                // The boolean argument is always false here.
                animations.put(type, new SimpleAnimation(id, duration, false, cycleDuration));
            }
        }
        return this;
    }

    /**
     * 设置属性动画,切换基础动画或者组合动画
     *
     * @param animateObject 动画对象
     */
    public CaptionExtObject setAnimation(@AnimationType int animationType, IAnimation animateObject, float duration) {
        // animateObject must not be null, since getId is called on it directly.
        return setAdvanceAnimate(animationType, animateObject.getId(), duration, 0);
    }

    /**
     * 其实只有属性动画，此方法只为了补齐AnimationSource才写的结构
     */
    public CaptionExtObject setAnimationList(List<AnimationObject> animations) {
        return this;
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        return animations.get(type);
    }


    public void refreshShowRectF(RectF rectF, boolean shouldRefreshLabelObject) {
        // Null or empty rects are ignored. The scale is recomputed only when asked and when
        // originRect is non-empty, because originRect's height or width is the divisor.
        if (rectF != null && !rectF.isEmpty()) {
            showRect.set(rectF);
            if (!(!shouldRefreshLabelObject || originRect.isEmpty())) {
                // With autoSize off, the first item's text, or its hint when the text is empty,
                // decides whether a scale is taken. Horizontal items (vertical 0) use the height
                // ratio and others use the width ratio. Example: show height 0.2 over origin
                // height 0.1 gives scale 2.
                if (!isAutoSize() && captionItems.size() > 0) {
                    CaptionItem item = captionItems.get(0);
                    String content = !TextUtils.isEmpty(item.getTextContent()) ?
                            item.getTextContent() : item.getHintContent();


                    if (!TextUtils.isEmpty(content)) {
                        if (item.getVertical() == 0)
                            scale = showRect.height() / originRect.height();
                        else
                            scale = showRect.width() / originRect.width();
                    }

                } else
                    scale = showRect.height() / originRect.height();
            }

        }
    }

    /**
     * 返回道具替换情况。
     *
     * @return false表示已过期，影响显示效果
     */
    public boolean refreshFontSize() {
        if (captionItems.size() > 0) {
            // Every item is refreshed even after one fails, because the loop does not stop early;
            // an empty item list reports false.
            boolean allRefreshed = true;
            for (CaptionItem item : captionItems) {
                if (!item.refreshFontSize()) {
                    allRefreshed = false;
                }
            }
            return allRefreshed;

        }
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A marker string and a format number 2 lead the stream; the Parcel constructor checks
        // both and must read the fields that follow in exactly this order.
        dest.writeString("210613NewObject");
        dest.writeInt(2);
        dest.writeString(id);
        dest.writeParcelable(originRect, flags);
        dest.writeParcelable(ninePatchPadding, flags);
        dest.writeFloatArray(ninePatchScale);
        dest.writeParcelable(ninePatchRect, flags);
        dest.writeParcelable(normalAnimation, flags);
        dest.writeTypedList(keyFrameAnimations);
        dest.writeMap(animations);
        dest.writeParcelable(unitRect, flags);
        // The boolean is written as one byte, 1 or 0.
        dest.writeByte((byte) (autoSize ? 1 : 0));
        dest.writeParcelable(showRect, flags);
        dest.writeTypedList(captionItems);
        dest.writeTypedList(captionLiteList);
        dest.writeTypedList(frameInfos);
        dest.writeTypedList(timeArrays);
        dest.writeFloat(rotateAngle);
        dest.writeParcelable(parentSize, flags);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
        dest.writeFloat(scale);
        dest.writeFloat(opacity);
    }

    public CaptionExtObject(Parcel in) {
        // The position is saved so that the parcel can be rewound when the marker does not match.
        int position = in.dataPosition();
        if ("210613NewObject".equals(in.readString())) {
            // Format numbers below 2 carry no id, so a new random one is made.
            if (in.readInt() >= 2) {
                id = in.readString();
            } else {
                id = UUID.randomUUID().toString();
            }
            // Every rect field is written with writeParcelable, so each is read back with
            // readParcelable using RectF's class loader.
            originRect.set((RectF) in.readParcelable(RectF.class.getClassLoader()));
            RectF padding = in.readParcelable(RectF.class.getClassLoader());
            // Reads into the existing two-element array; readFloatArray throws if the stored
            // length differs.
            in.readFloatArray(ninePatchScale);
            // Rebuilds the nine-patch through the setter, so a null rect leaves both nine-patch
            // rects zeroed.
            setNinePatch(in.readParcelable(RectF.class.getClassLoader()), padding, ninePatchScale[0], ninePatchScale[1]);
            normalAnimation = in.readParcelable(CaptionAnimation.class.getClassLoader());
            keyFrameAnimations = in.createTypedArrayList(AnimationObject.CREATOR);
            in.readMap(animations, getClass().getClassLoader());
            unitRect = in.readParcelable(RectF.class.getClassLoader());
            autoSize = in.readByte() == 1;
            showRect = in.readParcelable(RectF.class.getClassLoader());
            captionItems = in.createTypedArrayList(CaptionItem.CREATOR);
            captionLiteList = in.createTypedArrayList(CaptionLiteObject.CREATOR);
            frameInfos = in.createTypedArrayList(FrameInfo.CREATOR);
            timeArrays = in.createTypedArrayList(TimeArray.CREATOR);
            rotateAngle = in.readFloat();
            parentSize = in.readParcelable(Point.class.getClassLoader());
            startTime = in.readFloat();
            endTime = in.readFloat();
            scale = in.readFloat();
            opacity = in.readFloat();
        } else {
            // An unrecognized stream is rewound and left unread, and the object keeps its defaults
            // with a fresh id.
            in.setDataPosition(position);
            id = UUID.randomUUID().toString();
        }

    }

    public static final Creator<CaptionExtObject> CREATOR = new Creator<CaptionExtObject>() {
        @Override
        public CaptionExtObject createFromParcel(Parcel in) {
            return new CaptionExtObject(in);
        }

        @Override
        public CaptionExtObject[] newArray(int size) {
            return new CaptionExtObject[size];
        }
    };

    public RectF getShowRectF() {
        return showRect;
    }

    /**
     * 设置文字区域，保证一直显示
     *
     * @param show         显示区域
     * @param originalRect 如果为空，则说明，用道具原来的
     */
    public void setOriginalRectF(RectF originalRect, RectF show) {
        // originRect is zeroed before any checks, so passing null or an empty rect clears it
        // rather than keeping the old one; an empty show rect keeps the current showRect.
        originRect.set(0, 0, 0, 0);
        if (originalRect != null && !originalRect.isEmpty()) {
            this.originRect.set(originalRect);
        }
        if (show != null && !show.isEmpty()) {
            this.showRect.set(show);
        }

    }

    public void setRotateCaption(float rotate) {
        rotateAngle = rotate;
    }

    /**
     * 获取旋转角度
     */
    public float getRotateCaption() {
        return rotateAngle;
    }

    /**
     * 工程设置的宽高
     *
     * @param width   v值
     * @param height  v值
     * @param swipeUi 为true,UI的值放大
     */
    public void setParentSize(int width, int height, boolean swipeUi) {
        // Sizes of 0 or less are ignored. With swipeUi the new width is divided by the previous
        // width before it is stored, so 720 to 1080 gives parentScale 1.5; otherwise the factor
        // goes back to 1.
        if (width > 0 && height > 0) {
            if (swipeUi)
                parentScale = width * 1.0f / parentSize.x;
            else
                parentScale = 1f;
            parentSize.set(width, height);
        }
    }

    public void setCenter(PointF center) {
        if (center == null) {
            return;
        }
        if (!showRect.isEmpty()) {
            // Moves the rect so its center lands on the point, keeping its size; an empty showRect
            // is not moved.
            showRect.offset(center.x - showRect.centerX(), center.y - showRect.centerY());
        }
    }

    /**
     * @param start 初始时间
     * @param end   结束时间
     */
    public void setTimeline(float start, float end) {
        startTime = start;
        endTime = end;
    }


    public float getStartTimeline() {
        return startTime;
    }

    public float getEndTimeline() {
        return endTime;
    }

    public void setApplyScene(Scene scene) {
        applyScene = scene;
    }

    public Scene getApplyScene() {
        return applyScene;
    }

    /**
     * 获得对应的道具列表
     *
     * @return 不能修改
     */
    public ArrayList<CaptionItem> getCaptionAll() {
        // Shallow copy: the list is new, but the CaptionItem objects are shared.
        return new ArrayList<>(captionItems);
    }

    public void setIndex(int index) {
        if (index >= 0 && index < captionItems.size())
            this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public RectF getOriginShow() {
        return originRect;
    }


    public void fixAsp() {
        // Only fixed-size captions are resized; with autoSize on, this does nothing.
        if (!isAutoSize()) {
            refreshSize();
        }
    }

    /**
     * 可以动态的设置底图大小
     *
     * @param pinchSize 9点大小
     * @param padding   边距
     */
    public void setNinePatch(RectF pinchSize, RectF padding, float scaleX, float scaleY) {
        // Both rects are zeroed first, so a null pinchSize clears the nine-patch and keeps the
        // previous scale values.
        ninePatchRect.set(0, 0, 0, 0);
        ninePatchPadding.set(0, 0, 0, 0);
        if (pinchSize != null) {
            ninePatchRect.set(pinchSize);
            ninePatchPadding.set(padding);
            ninePatchScale[0] = scaleX;
            ninePatchScale[1] = scaleY;
        }
    }


    /**
     * 判断道具是否存在透明色
     *
     * @return false:不含有透明色，true:含有透明色
     */
    public boolean isTransparent() {
        for (CaptionItem item : captionItems) {
            // True as soon as one item reports a mask.
            if (item.isMask()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 切换道具后，根据标签内容，重新刷显示框大小
     */
    public void refreshSize() {
        refreshSize(true);
    }

    /**
     * @param center true:居中；false:以左边为准
     */
    public void refreshSize(boolean center) {
        // Does nothing when there are no items or autoSize is on; only the first item is measured
        // and resized.
        if (captionItems.size() > 0) {
            CaptionItem captionItem = captionItems.get(0);
            if (!isAutoSize()) {
                RectF old = new RectF(showRect);
                // The nine-patch layout is used only for frame-based captions with a nine-patch
                // rect; the others ask the item for a new show rect.
                if (frameInfos.size() > 0 && !ninePatchRect.isEmpty()) {
                    float[] counter = captionItem.getSize(scale, parentSize.x, parentSize.y);
                    if (counter != null && counter[0] > 0 && counter[1] > 0) {
                        // Each padding is scaled by the nine-patch scale and normalized by the
                        // preview size. Example: scale 100, left padding 0.2 and width 1000 give
                        // 0.02; right padding 0.8 gives 100*0.2/1000 = 0.02.
                        float ppLeft = ninePatchScale[0] * ninePatchPadding.left / parentSize.x;//左方格边距
                        float ppRight = ninePatchScale[0] * (1 - ninePatchPadding.right) / parentSize.x;//加 1-右边，可以获取右边边距+右边方格
                        float ppTop = ninePatchScale[1] * ninePatchPadding.top / parentSize.y;//方格上
                        float ppBottom = ninePatchScale[1] * (1 - ninePatchPadding.bottom) / parentSize.y;
                        // Total size is the text size divided by scale plus both paddings. With
                        // scale 1 and a text width of 0.3 this gives w = 0.34 and x = 1 -
                        // 0.04/0.34, about 0.882.
                        float w = counter[0] / scale + (ppLeft + ppRight);
                        float h = counter[1] / scale + (ppTop + ppBottom);
                        float x = 1 - (ppLeft + ppRight) / w;
                        float y = 1 - (ppTop + ppBottom) / h;
                        // The show rect grows so that the text fills fraction x of it; 0.3/0.882
                        // gives about 0.34 in the example.
                        showRect.right = showRect.left + counter[0] / x;
                        showRect.bottom = showRect.top + counter[1] / y;
                        float l = ppLeft / w, t = ppTop / h;
                        // The item's rect becomes the inner area: about 0.059 to 0.941 in the
                        // example.
                        captionItem.setShowRect(new RectF(l, t, l + x, t + y));
                    }

                } else
                    showRect = captionItem.refreshSize(showRect, scale, parentSize.x, parentSize.y);
                // Shrinking the new show rect by 1/scale about its center gives originRect. For
                // example, scale 2 turns a width of 0.4 into 0.2 with the same center.
                Matrix matrix = new Matrix();
                matrix.postScale(1 / scale, 1 / scale, showRect.centerX(), showRect.centerY());

                matrix.mapRect(originRect, showRect);
                // The resized rect is moved back so it keeps the old center, or the old left edge
                // and vertical center.
                if (center)
                    showRect.offset(old.centerX() - showRect.centerX(), old.centerY() - showRect.centerY());
                else
                    showRect.offset(old.left - showRect.left, old.centerY() - showRect.centerY());
                // A soft refresh that reuses labels when possible, without measuring.
                refresh(false, false);
            }
        }

    }

    /**
     * 注册广播监听
     */
    public String registered(BroadcastReceiver receiver) {
        // Only the selected item registers the receiver, and its return value is passed back; an
        // invalid index gives null.
        if (hasValidIndex()) {
            return captionItems.get(index).registered(receiver);
        }
        return null;
    }

    /**
     * 停止监听{@link #registered(BroadcastReceiver)} 中传入的广播
     */
    public void unRegistered(BroadcastReceiver receiver) {
        // Unregistering goes through the shared ReceiverManager, not through the item that
        // registered the receiver.
        ReceiverManager.getInstance().unregister(receiver);
    }

    @Override
    public String toString() {
        return "CaptionExtObject{" +
                ", mLabelObjectList=" + labelObjects +
                ", mCaptionLiteList=" + captionLiteList +
                '}';
    }

    public CaptionExtObject(CaptionExtObject another) {
        id = another.id;
        // The attachment and scene references are shared with the source, so the copy can refresh
        // right away.
        previewView = another.previewView;
        baseVirtual = another.baseVirtual;
        applyScene = another.applyScene;
        showRect.set(another.getShowRectF());
        unitRect.set(another.unitRect);
        captionItems.clear();
        if (another.captionItems.size() > 0) {
            for (CaptionItem item : another.captionItems) {
                captionItems.add(item.copy());
            }
        }

        // Calling getCaptionLiteList(false) on the source may reapply settings to its lite objects
        // when any of them has a non-empty show rect.
        for (CaptionLiteObject liteObject : another.getCaptionLiteList(false)) {
            captionLiteList.add(liteObject.copy());
        }
        // The lists are new, but the FrameInfo and TimeArray elements are shared with the source.
        frameInfos.addAll(another.frameInfos);
        timeArrays.addAll(another.timeArrays);
        rotateAngle = another.getRotateCaption();
        parentSize.set(another.parentSize.x, another.parentSize.y);
        setTimeline(another.getStartTimeline(), another.getEndTimeline());
        scale = another.scale;
        opacity = another.opacity;
        if (another.normalAnimation != null) {
            this.normalAnimation = another.normalAnimation.copy();
        }
        if (another.keyFrameAnimations != null && another.keyFrameAnimations.size() > 0) {
            this.keyFrameAnimations = new ArrayList<>();
            for (AnimationObject animateObject : another.keyFrameAnimations) {
                this.keyFrameAnimations.add(animateObject.copy());
            }
        }


        if (another.animations.size() > 0) {
            for (Map.Entry<Integer, SimpleAnimation> next : another.animations.entrySet()) {
                animations.put(next.getKey(), next.getValue().copy());
            }
        }

        autoSize = another.autoSize;
        index = another.index;
        // Copying the nine-patch through the setter copies the rect values and scales instead of
        // sharing the source's final fields.
        setNinePatch(another.ninePatchRect, another.ninePatchPadding, another.ninePatchScale[0], another.ninePatchScale[1]);
        originRect.set(another.originRect);
        parentScale = another.parentScale;
    }


    /**
     * 深拷贝
     *
     * @return 新对象
     */
    public CaptionExtObject copy() {
        // Labels are not copied; the copy builds its own on the next refresh or
        // getLabelObjectList(true).
        return new CaptionExtObject(this);
    }

    @Override
    public boolean existsAnimation() {
        // True when a property animation of either type is stored; buildLabels and
        // applyLiteSettings use it to decide whether to apply them.
        return animations.size() > 0;
    }




}
