/*
 * Describes one fragment of a group as a timeline span, a cover path, a scene identifier and lists
 * of overlay and subtitle identifiers, and converts it to and from JSON. readJson overwrites the
 * fields from an object, and toJson builds a new object from them using the same keys. GroupInfo
 * creates one fragment per entry of its fragments array and fills it through readJson.
 */
package com.pelvovik.model.template.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.pelvovik.model.template.TemplateUtils;

public class GroupFragment {
    private static final String KEY_DEFAULT = "isDefaultFragment";
    private static final String KEY_COVER_PATH = "coverPath";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_SCENE_IDENTIFIER = "sceneIdentifier";
    private static final String KEY_OVERLAY_IDENTIFIER = "overlayIdentifiers";
    private static final String KEY_SUBTITLE_IDENTIFIER = "subtitleIdentifiers";

    public boolean isDefaultFragment;
    public float timelineFrom;
    public float timelineTo;
    public String coverPath;//封面地址

    public String sceneIdentifiers;//图层identifier
    public ArrayList<String> overlayList = new ArrayList<>();//贴纸identifier
    public ArrayList<String> subtitleList = new ArrayList<>();//文字identifier

    /**
     * Returns false for a null object and leaves the fields untouched. Otherwise every field is
     * overwritten, and missing keys take the library defaults: false, an empty string, NaN for the
     * timeline times (a stored 1.5 becomes 1.5f), or an empty list.
     */
    public boolean readJson(JSONObject object) {
        if (object == null) return false;

        isDefaultFragment = object.optBoolean(KEY_DEFAULT);
        coverPath = object.optString(KEY_COVER_PATH);

        timelineFrom = (float)object.optDouble(KEY_TIME_LINE_FROM);
        timelineTo = (float)object.optDouble(KEY_TIME_LINE_TO);

        sceneIdentifiers = object.optString(KEY_SCENE_IDENTIFIER);

        // Both lists are cleared first, so reading the same instance twice replaces its
        // identifiers instead of appending to them.
        overlayList.clear();
        JSONArray arrayOverlay = object.optJSONArray(KEY_OVERLAY_IDENTIFIER);
        if (arrayOverlay != null) {
            for (int i=0; i<arrayOverlay.length(); i++) {
                overlayList.add(arrayOverlay.optString(i));
            }
        }

        subtitleList.clear();
        JSONArray arraySubtitle = object.optJSONArray(KEY_SUBTITLE_IDENTIFIER);
        if (arraySubtitle != null) {
            for (int i=0; i<arraySubtitle.length(); i++) {
                subtitleList.add(arraySubtitle.optString(i));
            }
        }

        return true;
    }

    public JSONObject toJson(){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(KEY_DEFAULT,isDefaultFragment);
            jObject.put(KEY_COVER_PATH,coverPath);
            TemplateUtils.putFloat(jObject, KEY_TIME_LINE_FROM, timelineFrom);
            TemplateUtils.putFloat(jObject, KEY_TIME_LINE_TO, timelineTo);
            jObject.put(KEY_SCENE_IDENTIFIER,sceneIdentifiers);
            // Empty lists are left out of the object; readJson treats an absent array as an empty
            // list, so the round trip keeps them empty.
            if(overlayList.size()>0){
                JSONArray arrayIdentifier = new JSONArray();
                for(String id:overlayList){
                    arrayIdentifier.put(id);
                }
                jObject.put(KEY_OVERLAY_IDENTIFIER,arrayIdentifier);
            }
            if(subtitleList.size()>0){
                JSONArray arrayIdentifier = new JSONArray();
                for(String id:subtitleList){
                    arrayIdentifier.put(id);
                }
                jObject.put(KEY_SUBTITLE_IDENTIFIER,arrayIdentifier);
            }
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the object is returned with whatever
            // keys were written before the failure.
            e.printStackTrace();
        }

        return jObject;
    }

    public GroupFragment(){}
    /**
     * The identifiers are copied into this fragment's own lists, so later changes to the passed
     * lists do not show here. A null list means empty, and isDefaultFragment stays false until
     * setDefaultFragment is called.
     */
    public GroupFragment(float from, float to, String path, String scenes,
                         ArrayList<String> overlay, ArrayList<String> subtitle) {
        timelineFrom = from;
        timelineTo = to;
        coverPath = path;
        sceneIdentifiers = scenes;

        overlayList.clear();
        if (overlay != null) {
            overlayList.addAll(overlay);
        }

        subtitleList.clear();
        if (subtitle != null) {
            subtitleList.addAll(subtitle);
        }
    }

    public void setDefaultFragment(boolean defaultFragment) {
        isDefaultFragment = defaultFragment;
    }
}
