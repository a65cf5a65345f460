/*
 * Holds one scene of a template and moves it between three forms: the template JSON (readJson and
 * toJson), the ReplaceMedia slot shown to the user (getReplace, built once and cached), and the
 * engine's Scene (getScene). When a project is saved, setMedia fills the scene from a slot,
 * moveFile copies its media, background and transition into the template folder, and toJson writes
 * it. When a template is used, updatePath puts in the user's files by identifier before getScene
 * builds the scene. setContent hands a Context to each media for getData.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template bean for one scene of the main track: its identifier, group, media (the first is the
 * one the user replaces), the transition into the next scene and the background behind it.
 */
public class TemplateScenes {
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_GROUP = "groupId";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_TRANSITION = "transition";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String KEY_BACKGROUND = "background";
    private static final String KEY_DEFAULT = "isDefault";

    //    identifier 此素材的唯一标识符
    public String identifier;
    //    groupId   此素材所属的组ID
    public int groupId;
    /**
     * Holds only entries with a path; getReplace uses the first.
     */
    private final ArrayList<TemplateMedia> mMediaList = new ArrayList<>();
    private TemplateTransition mTransition;
    private TemplateColor mBackgroundColor;
    /**
     * The background media; getScene prefers it over mBackgroundColor when both are set.
     */
    private TemplateMedia mBackground;
    /**
     * Set on a comics export for a scene that stands for a group's default fragment.
     */
    private boolean mIsDefault;
    /**
     * Built on the first getReplace call and returned as it is by later calls.
     */
    private ReplaceMedia mReplaceMedia;

    public ArrayList<TemplateMedia> getMediaList() {
        return mMediaList;
    }

    public void setDefault(boolean isDefault) {
        mIsDefault = isDefault;
    }

    public void enabledReverse(boolean enabled) {
        for (TemplateMedia media : mMediaList) {
            media.enabledReverse(enabled);
        }
    }

    public void setContent(Context context) {
        for (TemplateMedia media : mMediaList) {
            media.setContext(context);
        }
        if (mBackground != null) {
            mBackground.setContext(context);
        }
    }

    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        groupId = jsonObject.optInt(KEY_GROUP);
        // Cleared first, so reading into a bean that is already in use replaces its media instead
        // of adding to them.
        mMediaList.clear();
        JSONArray array = jsonObject.optJSONArray(KEY_MEDIA);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TemplateMedia media = new TemplateMedia();
                if (media.readJson(array.optJSONObject(i))) {
                    mMediaList.add(media);
                }
            }
        }
        JSONObject object = jsonObject.optJSONObject(KEY_TRANSITION);
        mTransition = null;
        // An empty transition object counts as no transition.
        if (object != null && object.length() > 0) {
            mTransition = new TemplateTransition();
            mTransition.readJson(object);
        }
        object = jsonObject.optJSONObject(KEY_BACKGROUND_COLOR);
        mBackgroundColor = null;
        if (object != null) {
            mBackgroundColor = new TemplateColor();
            mBackgroundColor.readJson(object);
        }
        // A background that is absent or has no path fails readJson and is dropped to null.
        mBackground = new TemplateMedia();
        if (!mBackground.readJson(jsonObject.optJSONObject(KEY_BACKGROUND))) {
            mBackground = null;
        }
        mIsDefault = jsonObject.optBoolean(KEY_DEFAULT);
        return true;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_GROUP, groupId);
            JSONArray array = new JSONArray();
            for (TemplateMedia media : mMediaList) {
                array.put(media.toJson());
            }
            jsonObject.put(KEY_MEDIA, array);
            if (mTransition != null) {
                jsonObject.put(KEY_TRANSITION, mTransition.toJson());
            }
            if (mBackgroundColor != null) {
                jsonObject.put(KEY_BACKGROUND_COLOR, mBackgroundColor.toJson());
            }
            if (mBackground != null) {
                jsonObject.put(KEY_BACKGROUND, mBackground.toJson());
            }
            jsonObject.put(KEY_DEFAULT, mIsDefault);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The scene's slot for the user: the first media, its trimmed length and how it may be
     * replaced. Built once, like TemplateOverlay's.
     */
    public ReplaceMedia getReplace(int pos, String temDir) {
        // A scene without media has no slot.
        if (mMediaList.isEmpty()) {
            return null;
        }
        if (mReplaceMedia == null) {
            TemplateMedia media = mMediaList.get(0);
            MediaObject mediaObject = media.getData(temDir);
            mReplaceMedia = new ReplaceMedia(identifier, ReplaceType.TypeScene);
            mReplaceMedia.setLockingType(media.replaceType);
            // Trim times are in seconds and the slot takes milliseconds: a trim from 1.5 to 4
            // gives 2500.
            mReplaceMedia.setDuration(Utils.s2ms(media.trimTimeEnd - media.trimTimeStart));
            mReplaceMedia.setPosition(pos);
            mReplaceMedia.setGroup(groupId);
            // Falls back to the stored path when the file cannot be opened, so the slot still gets
            // a cover.
            mReplaceMedia.setCover(mediaObject != null ? mediaObject.getMediaPath() : media.path);
            if (mTransition != null) {
                mReplaceMedia.setTransitionInfo(mTransition.getData(temDir));
            }
            if (mBackgroundColor != null) {
                mReplaceMedia.setBackgroundColor(mBackgroundColor.getData(temDir));
            }
            if (mBackground != null) {
                mReplaceMedia.setBackgroundMedia(mBackground.getData(temDir));
            }
            // Only a media locked with Locking hands its built MediaObject to the slot.
            if (media.replaceType == LockingType.Locking) {
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mediaObject);//高级锁定直接传递进去对象
            }
        }
        return mReplaceMedia;
    }

    /**
     * Takes the user's media for this scene, with the replace slot's transition and background.
     */
    public void setMedia(ReplaceMedia data) {
        // A slot without a user media is ignored, and the scene stays as it was.
        if (data == null || data.getMediaObject() == null) {
            return;
        }
        if (data.getIdentifier() == null) {
            // The new identifier is written back into the slot too, so the slot and this scene
            // stay matched for later updatePath calls.
            data.setIdentifier(identifier = "scene_" + Utils.getId());//此标识符可确定与唯一媒体的绑定关系
        } else {
            identifier = data.getIdentifier();
        }
        groupId = data.getGroup();
        mMediaList.clear();
        TemplateMedia media = new TemplateMedia();
        media.setReplace(data);
        mMediaList.add(media);
        mTransition = null;
        Transition transition = data.getTransitionInfo();
        if (transition != null) {
            mTransition = new TemplateTransition();
            mTransition.setData(transition);
        }
        mBackgroundColor = null;
        if (data.getBackgroundColor() != 0) { // 0: the slot has no background colour
            mBackgroundColor = new TemplateColor();
            mBackgroundColor.setData(data.getBackgroundColor());
        }
        mBackground = null;
        if (data.getBackgroundMedia() != null) {
            mBackground = new TemplateMedia();
            mBackground.setData(data.getBackgroundMedia());
        }
    }

    /**
     * The scene to play: its media, transition and background, the files looked for in dir.
     */
    public Scene getScene(String dir) {
        Scene scene = VirtualVideo.createScene();
        scene.identifier = identifier;
        // Media whose files cannot be opened are left out, so the scene may have fewer media than
        // are stored.
        for (TemplateMedia media : mMediaList) {
            MediaObject mediaObject = media.getData(dir);
            if (mediaObject != null) {
                scene.addMedia(mediaObject);
            }
        }
        if (mTransition != null) {
            scene.setTransition(mTransition.getData(dir));
        }
        if (mBackground != null) {
            MediaObject background = mBackground.getData(dir);
            if (background != null) {
                scene.setBackground(background);
            }
        } else if (mBackgroundColor != null) {
            scene.setBackground(mBackgroundColor.getData(dir));
        }
        return scene;
    }

    public boolean moveFile(String tempPath, String path, String newName) {
        // Stops at the first failed copy; media copied before it keep their rewritten relative
        // paths.
        for (TemplateMedia media : mMediaList) {
            if (!media.moveFile(tempPath, path, newName)) {
                return false;
            }
        }
        if (mBackground != null && !mBackground.moveFile(tempPath, path, newName)) {
            return false;
        }
        // A transition read from a template already names its file inside it.
        if (mTransition != null && !TextUtils.isEmpty(mTransition.folderPath) && new File(mTransition.folderPath).isAbsolute()) {
            return mTransition.moveFile(tempPath, path, newName);
        }
        return true;
    }

    /**
     * Puts the user's files in the scene with this identifier, one a media in order.
     *
     * @return whether this was the scene
     */
    public boolean updatePath(String identify, ArrayList<String> paths) {
        if (TextUtils.isEmpty(identify) || !identify.equals(identifier) || paths == null) {
            return false;
        }
        // Paths pair with media by index. Surplus paths or media are left alone, and an empty path
        // keeps the stored file.
        for (int i = 0; i < paths.size() && i < mMediaList.size(); i++) {
            if (!TextUtils.isEmpty(paths.get(i))) {
                mMediaList.get(i).updatePath(paths.get(i));
            }
        }
        return true;
    }
}
