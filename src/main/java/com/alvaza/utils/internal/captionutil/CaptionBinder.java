/*
 * Turns caption models into SEO visuals, adds them to a VisualSink such as a PlaybackGroupBridge,
 * and later re-applies or removes them. Each caption remembers its visuals through
 * bindInternalObject. A CaptionObject holds an insertion-ordered map from keyOf(lite) to that
 * lite's SEO list, and a CaptionLiteObject holds its own SEO list. The refresh, release and remove
 * methods read that binding back, so the matching add call must come first. The size from setSize
 * goes to each CaptionSegmentUtils call, so set it before adding captions.
 */
package com.alvaza.utils.internal.captionutil;

import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.utils.internal.CaptionSegmentUtils;
import com.alvaza.utils.internal.CaptionVisualBuilder;
import com.alvaza.utils.internal.editbridge.PlaybackGroupBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CaptionBinder {


    private CaptionVisualBuilder builder;
    /**
     * Stays null until setSize is called.
     */
    private BaseVirtual.Size size;

    public CaptionBinder(CaptionVisualBuilder viewBuilder) {
        this.builder = viewBuilder;
    }

    public void setSize(BaseVirtual.Size size) {
        this.size = size;
    }

    /**
     * Key for a lite object in the CaptionObject map: the text form of its bytes when present
     * (bytes {1,2} give "[1, 2]"), otherwise its path. Lite objects with equal bytes, or equal
     * paths and no bytes, share a key.
     */
    public static String keyOf(CaptionLiteObject l) {
        if (l.getBytes() != null)
            return Arrays.toString(l.getBytes());
        else
            return l.getPath();
    }

    /**
     * Does nothing when bridge is null, and leaves captionList unchanged in that case.
     */
    public void addCaption(PlaybackGroupBridge bridge, CaptionObject o, List<SEO> captionList, VisualM hook) {

        if (bridge == null)
            return;

        LinkedHashMap<String, List<SEO>> captionInternalObject = new LinkedHashMap<>();
        List<CaptionLiteObject> captionLiteObjectList = o.getList();

        for (CaptionLiteObject lt : captionLiteObjectList) {

            List<SEO> segments = null;
            // Lite objects driven by an animation list get sized segments; the others get visuals
            // from the builder.
            if (hasAnimationList(lt))
                segments = CaptionSegmentUtils.createSegments(lt, size);
            else segments = builder.buildVisuals(lt);
            // A duplicate key replaces the earlier map entry, but captionList keeps both lists'
            // visuals, so only the later list reaches the bridge.
            captionInternalObject.put(keyOf(lt), segments);
            captionList.addAll(segments);
        }
        o.bindInternalObject(captionInternalObject);
        for (Map.Entry<String, List<SEO>> entry : captionInternalObject.entrySet()) {
            if (entry != null) {
                List<SEO> seoList = entry.getValue();
                // addSeo skips visuals whose timeline start is not before their end, so those stay
                // in captionList without being shown.
                for (SEO seo : seoList)
                    addSeo(bridge, seo, hook);
            }
        }
    }

    /**
     * Re-applies each lite object's current state to the visuals addCaption built for it, matching
     * map keys back to the caption's current list. Nothing happens when the binding is not a Map,
     * for example before addCaption or after removeCaption. A key is skipped when its lite object
     * is gone or its bytes or path changed.
     */
    public void refreshCaption(CaptionObject o) {
        Object internalObject = o.getBindInternalObject();
        if (internalObject instanceof Map) {
            Map<String, List<SEO>> observable = (Map<String, List<SEO>>) internalObject;
            for (Map.Entry<String, List<SEO>> entry : observable.entrySet()) {
                List<CaptionLiteObject> list = o.getList();
                String key = entry.getKey();
                CaptionLiteObject captionLiteObject = findLiteByKey(list, key);
                if (captionLiteObject != null) {
                    if (hasAnimationList(captionLiteObject)) {
                        List<SEO> segments = entry.getValue();
                        for (SEO seo : segments) {
                            CaptionSegmentUtils.applyTo(seo, captionLiteObject, size);
                            seo.setDirty(false);
                        }
                    } else {
                        builder.applyAnimations(captionLiteObject, entry.getValue(), false);
                    }


                }
            }
        }
    }

    /**
     * Resets visuals bound by addLiteCaption or addExtCaption: segments are cleared and re-applied
     * from the object and size, then the builder re-applies animations. The binding is cast to a
     * list, so it must be a List of SEO.
     */
    public void releaseLiteObject(CaptionLiteObject o, boolean multiLabel) {
        if (o != null) {
            Object internalObject = o.getBindInternalObject();
            if (internalObject != null) {
                List<SEO> value = (List<SEO>) internalObject;
                for (SEO seo : value) {
                    seo.setSegments(null);
                    CaptionSegmentUtils.applyTo(seo, o, size);
                }
                builder.applyAnimations(o, value, multiLabel);
            }


        }
    }

    /**
     * Binds the segments to the object before adding them, then refreshes the bridge once after
     * the whole batch.
     */
    public void addLiteCaption(PlaybackGroupBridge bridge, CaptionLiteObject o,
                               List<SEO> captionList, VisualM hook) {
        if (bridge == null)
            return;

        List<SEO> segments = CaptionSegmentUtils.createSegments(o, size);
        captionList.addAll(segments);
        o.bindInternalObject(segments);

        for (SEO seo : segments)
            addSeo(bridge, seo, hook);

        bridge.refresh();
    }

    /**
     * With isTimeline true it only re-applies visuals already bound to each lite object and marks
     * labels. Nothing new is added and seoList is untouched. With isTimeline false it creates and
     * binds segments, adds them and the labels to the sink, and appends one new CaptionSeo to
     * seoList. Both modes end with a single sink refresh.
     */
    public void addExtCaption(VisualSink sink, CaptionExtObject o,
                              List<CaptionSeo> seoList, VisualM hook, boolean isTimeline) {
        if (sink == null)
            return;

        if (isTimeline) {
            // True only for a GroupVisualSink; it becomes the builder's multi-label flag and each
            // label's dirty flag.
            boolean multiLabel = sink instanceof GroupVisualSink;
            ArrayList<CaptionLiteObject> captionLiteObjectList = o.getCaptionLiteList(false);

            if (captionLiteObjectList != null && captionLiteObjectList.size() > 0) {

                for (CaptionLiteObject lt : captionLiteObjectList) {
                    Object internalObject = lt.getBindInternalObject();
                    if (internalObject != null) {
                        List<SEO> imageObject = (List<SEO>) internalObject;
                        for (SEO seo : imageObject) {
                            seo.setSegments(null);
                            CaptionSegmentUtils.applyTo(seo, lt, size);
                        }
                        builder.applyAnimations(lt, imageObject, multiLabel);
                    }
                }
            }
            ArrayList<LabelObject> labelObjectList = o.getLabelObjectList(false);
            if (labelObjectList != null && labelObjectList.size() > 0)
                for (LabelObject l : labelObjectList) {
                    l.setDirty(multiLabel);
                }

            sink.refresh();
        } else {
            // Collects every segment and label added below under the caption's id, which
            // removeExtCaption later matches to drop it.
            CaptionSeo seo = new CaptionSeo(o.getId());
            List<CaptionLiteObject> captionLiteObjectList = o.getCaptionLiteList(false);
            List<SEO> allSegments = new ArrayList<>();
            for (CaptionLiteObject l : captionLiteObjectList) {
                List<SEO> segments = CaptionSegmentUtils.createSegments(l, size);
                l.bindInternalObject(segments);
                allSegments.addAll(segments);
                for (SEO an : segments) {

                    addSeo(sink, an, hook);

                }
            }
            seo.setCaptionList(allSegments);
            ArrayList<LabelObject> labelObjectList = o.getLabelObjectList(false);
            if (labelObjectList != null && labelObjectList.size() > 0) {
                for (LabelObject l : labelObjectList)
                    sink.addVisual(l, hook, false, false);
                seo.setLabelObjectList(labelObjectList);
            }
            seoList.add(seo);
            sink.refresh();
        }
    }

    /**
     * The binding is cleared before the loop, so a repeated call finds null and does nothing;
     * every stored list and the map are emptied afterwards.
     */
    public void removeCaption(PlaybackGroupBridge bridge, CaptionObject o, List<SEO> captionList) {
        if (bridge == null)
            return;

        Object bindObject = o.getBindInternalObject();

        if (bindObject != null) {
            o.bindInternalObject(null);
            // The cast accepts the LinkedHashMap bound by addCaption, since LinkedHashMap extends
            // HashMap.
            HashMap<String, ArrayList<SEO>> observable = (HashMap<String, ArrayList<SEO>>) bindObject;
            for (Map.Entry<String, ArrayList<SEO>> entry : observable.entrySet()) {
                if (entry != null) {
                    List<SEO> value = entry.getValue();

                    for (SEO seo : value) {
                        removeSeo(bridge, captionList, seo);
                    }

                    entry.getValue().clear();
                }
            }
            observable.clear();
        }

    }

    /**
     * Visuals and labels are taken off the sink without the timeline check and without a refresh.
     */
    public void removeExtCaption(VisualSink sink, CaptionExtObject o, List<CaptionSeo> seoList) {
        if (sink == null)
            return;
        ArrayList<CaptionLiteObject> captionLiteObjectList = o.getCaptionLiteList(false);

        if (captionLiteObjectList != null && captionLiteObjectList.size() > 0) {

            for (CaptionLiteObject lt : captionLiteObjectList) {
                Object internalObject = lt.getBindInternalObject();
                if (internalObject != null) {
                    lt.bindInternalObject(null);
                    // A binding may be a single SEO or a list; only list members are released
                    // here.
                    if (internalObject instanceof SEO)
                        sink.removeVisual((SEO) internalObject, false);
                    else if (internalObject instanceof List) {
                        List<SEO> imageObject = (List<SEO>) internalObject;
                        for (SEO seo : imageObject) {
                            sink.removeVisual(seo, false);
                            seo.release();
                        }
                        imageObject.clear();
                    }

                }
            }
        }
        ArrayList<LabelObject> labelObjectList = o.getLabelObjectList(false);

        if (labelObjectList != null && labelObjectList.size() > 0) {
            for (LabelObject l : labelObjectList) {
                sink.removeVisual(l, false);
            }
        }

        for (CaptionSeo cs : seoList) {
            if (cs.getId().equals(o.getId())) {
                // Breaking right after remove leaves the loop before its iterator sees the changed
                // list.
                seoList.remove(cs);
                break;
            }
        }
    }

    /**
     * Clears the binding first, then removes the bound SEO or each listed SEO through removeSeo;
     * no bridge refresh follows.
     */
    public void removeLiteCaption(PlaybackGroupBridge bridge, CaptionLiteObject o, List<SEO> captionList) {
        if (bridge == null)
            return;

        Object bindObject = o.getBindInternalObject();
        if (bindObject != null) {
            o.bindInternalObject(null);

            if (bindObject instanceof SEO)
                removeSeo(bridge, captionList, (SEO) bindObject);
            else if (bindObject instanceof List) {
                List<SEO> imageObject = (List<SEO>) bindObject;
                for (SEO seo : imageObject) {
                    removeSeo(bridge, captionList, seo);
                }
                imageObject.clear();
            }


        }
    }

    private CaptionLiteObject findLiteByKey(List<CaptionLiteObject> list, String key) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CaptionLiteObject a = list.get(i);
            // TextUtils.equals treats two null keys as equal, so a lite object with no bytes and
            // no path matches a null key.
            if (TextUtils.equals(keyOf(a), key))
                return a;
        }
        return null;
    }

    private void addSeo(VisualSink sink, SEO seo, VisualM hook) {
        if (sink == null)
            return;
        // A visual with start 1000 and end 1000 has no span and is skipped.
        if (seo != null && seo.getTimelineStart() < seo.getTimelineEnd())
            sink.addVisual(seo, hook, false, false);
    }


    /**
     * Takes the visual off the bridge only when addSeo would have added it, but drops it from
     * captionList and releases it in every non-null case.
     */
    private void removeSeo(PlaybackGroupBridge sink, List<SEO> captionList, SEO seo) {
        if (seo != null) {
            captionList.remove(seo);
            if (seo.getTimelineStart() < seo.getTimelineEnd() && sink != null)
                sink.removeVisual(seo, false);
            seo.release();
        }
    }

    private boolean hasAnimationList(CaptionLiteObject lt) {
        return lt.isAnimTypeByAnimationList();
    }
}
