/*
 * Holds two optional lists of editor items, SEO captions and LabelObject labels, under a fixed id.
 * getInsertAt picks one item from them. recycle releases every item and clears both lists, so the
 * getters return null until the setters are called again.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

public class CaptionSeo {

    private final String id;
    private List<SEO> captionList;
    private ArrayList<LabelObject> labelObjectList;

    public CaptionSeo(final String mId) {
        id = mId;
    }

    /**
     * The first caption wins over the first label; when both lists are null or empty the result is
     * null.
     */
    public VisualM getInsertAt() {
        if (captionList != null && captionList.size() > 0)
            return captionList.get(0);
        if (labelObjectList != null && labelObjectList.size() > 0)
            return labelObjectList.get(0);
        return null;

    }

    /**
     * Each element is recycled before the references are dropped; the setters store the given
     * lists themselves, so a caller still holding one sees recycled items.
     */
    public void recycle() {
        if (captionList != null)
            for (SEO seo : captionList) {
                seo.recycle();
            }
        if (labelObjectList != null)
            for (LabelObject labelObject : labelObjectList) {
                labelObject.recycle();
            }
        captionList = null;
        labelObjectList = null;

    }

    public List<SEO> getCaptionList() {
        return captionList;
    }

    public String getId() {
        return id;
    }

    public ArrayList<LabelObject> getLabelObjectList() {
        return labelObjectList;
    }

    public void setCaptionList(final List<SEO> mCaptionList) {
        captionList = mCaptionList;

    }

    public void setLabelObjectList(final ArrayList<LabelObject> mLabelObjectList) {
        labelObjectList = mLabelObjectList;

    }

    @Override
    public String toString() {
        return "CaptionSeo{"+
                "mId='" + id + '\'' +
                ", captionList=" + captionList +
                ", labelObjectList=" + labelObjectList +
                '}';
    }
}
