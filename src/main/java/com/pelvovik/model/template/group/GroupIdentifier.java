/*
 * Wraps a single identifier string and moves it to and from a JSON object under the key
 * identifier.
 */
package com.pelvovik.model.template.group;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupIdentifier {
    private static final String KEY_IDENTIFIER = "identifier";

    public String identifier;

    public GroupIdentifier(){}
    public GroupIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean readJson(JSONObject object) {
        // Any non-null object succeeds, and a missing key gives optString's empty default.
        if (object == null) return false;
        identifier = object.optString(KEY_IDENTIFIER);
        return true;
    }
    
    public JSONObject toJson(){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(KEY_IDENTIFIER,identifier);
        } catch (JSONException e) {
            // The object is returned even after a JSONException, holding whatever was put before
            // it.
            e.printStackTrace();
        }
        return jObject;
    }
}
