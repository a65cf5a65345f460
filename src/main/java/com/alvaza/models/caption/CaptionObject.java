package com.alvaza.models.caption;

import com.alvaza.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * A caption (text or sticker) shown over the video. It is drawn as a list of lite objects, each a
 * picture with its own time and place; the engine keeps its segments bound to the caption.
 */
@Keep
public class CaptionObject {

    private final ArrayList<CaptionLiteObject> mList = new ArrayList<>();
    /** The engine segments made for the lite objects, keyed by lite object. Never copied. */
    private transient Object mBindInternalObject;

    /** The lite objects that draw the caption, in drawing order. */
    public ArrayList<CaptionLiteObject> getList() {
        return mList;
    }

    public void bindInternalObject(Object bindInternalObject) {
        mBindInternalObject = bindInternalObject;
    }

    public Object getBindInternalObject() {
        return mBindInternalObject;
    }

    /** A copy with copies of the lite objects; the bound engine segments are not copied. */
    public CaptionObject copy() {
        CaptionObject copy = new CaptionObject();
        for (CaptionLiteObject lite : mList) {
            copy.mList.add(lite.copy());
        }
        return copy;
    }
}
