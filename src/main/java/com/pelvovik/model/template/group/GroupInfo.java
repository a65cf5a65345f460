/*
 * Holds a group id, a narrator flag stored as an int, and the list of GroupFragment entries, and
 * converts them to and from JSON. readJson builds a fresh GroupFragment for each array entry and
 * delegates to GroupFragment.readJson. toJson nests each fragment's toJson output under the
 * fragments key.
 */
package com.pelvovik.model.template.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo {
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_NARRATOR = "isNarrator";
    private static final String KEY_FRAGMENT = "fragments";

    public int groupId;//组id
    public int isNarrator;//组类型  true:解说会 false:其他
    public ArrayList<GroupFragment> fragmentList = new ArrayList<>();

    public boolean readJson(JSONObject object) {
        if (object == null) return false;

        groupId = object.optInt(KEY_GROUP_ID);
        isNarrator = object.optInt(KEY_NARRATOR);

        // The narrator flag may arrive as a JSON boolean or a number: true maps to 1, false to 0,
        // and anything else goes back to optInt. A missing key makes get throw, which is caught,
        // leaving the earlier optInt result of 0. toJson always writes the int form.
        try {
            String narratorText = object.get(KEY_NARRATOR).toString();
            if("true".equals(narratorText)){
                isNarrator=1;
            }else if("false".equals(narratorText)){
                isNarrator=0;
            }else{
                isNarrator = object.optInt(KEY_NARRATOR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fragmentList.clear();
        JSONArray arrayFragment = object.optJSONArray(KEY_FRAGMENT);
        if (arrayFragment  != null) {
            for (int i=0; i<arrayFragment.length(); i++) {
                JSONObject objectFragment = arrayFragment.optJSONObject(i);
                GroupFragment fragment = new GroupFragment();
                // Entries that are not JSON objects reach readJson as null, which returns false,
                // so they are dropped rather than added as empty fragments.
                if (fragment.readJson(objectFragment)) {
                    fragmentList.add(fragment);
                }
            }
        }

        return true;
    }
    
    public JSONObject toJson(){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(KEY_GROUP_ID, groupId);
            jObject.put(KEY_NARRATOR, isNarrator);
            if(fragmentList.size()>0){
                JSONArray arrayFragment = new JSONArray();
                for(GroupFragment fragment:fragmentList){
                    JSONObject fragmentObject = fragment.toJson();
                    arrayFragment.put(fragmentObject);
                }
                jObject.put(KEY_FRAGMENT,arrayFragment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    public GroupInfo(){}
    public GroupInfo(int groupId) {
        this.groupId = groupId;
    }

    public void addFragment(GroupFragment fragment) {
        fragmentList.add(fragment);
    }

    public void setIsNarrator(int isNarrator) {
        this.isNarrator = isNarrator;
    }
}
