/*
 * Converts one music track between a template JSON object and the editor's SoundInfo, in both
 * directions. readJson fills the public fields from JSON keys. getData builds a SoundInfo from
 * those fields once and caches it. setData goes the other way: it stores a given SoundInfo and
 * copies its values back into the fields, and toJson then writes those fields out. moveFile copies
 * the audio file into a new folder and needs mSoundInfo to be set first, through getData or
 * setData, or it returns without copying. Template times pass through Utils.s2ms and Utils.ms2s
 * when moving between the fields and SoundInfo.
 */
package com.pelvovik.model.template.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.SpeedCurveInfo;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.utils.UriUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：音乐
 */
public class TemplateMusics implements BaseInfo<SoundInfo> {
    /**
     * Taken from the SoundInfo id in getData and setData; updatePath accepts only a SoundInfo
     * whose id matches this value.
     */
    public int id;//音乐 id
    public float timeFrom, timeTo;
    public float timelineFrom;//时间调入点
    public float timelineTo;//时间调出点
    public String path;//路径
    public String name;//名称
    public float pitch;//不变声的音调
    public float speed;//音乐变速
    public float volume;//音量百分比
    public float headFadeDuration;//音乐头部淡入长度
    public float endFadeDuration;//音乐尾部淡出长度
    public int audioFilterType;//变声效果
    public String identifier;//此音乐的唯一标识符，目前用作配音与文字的匹配加载
    public boolean isFadeInOut;//是否需要淡入 淡出
    public int denoiseLevel;
    /**
     * Stays null until readJson runs or setData receives curve points; toJson and getData skip it
     * when it is null or empty.
     */
    private ArrayList<CurvedSpeed> speedCurvedList;
    private Equalizer mEqualizer;
    /**
     * Cached result of getData, or the object passed to setData; once set, getData returns it
     * without rebuilding, so later field changes are not applied to it.
     */
    private SoundInfo mSoundInfo;
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_HEAD_FADE_DURATION = "fadeInDuration";
    private static final String KEY_END_FADE_DURATION = "fadeOutDuration";
    private static final String KEY_PITCH = "pitch";
    private static final String KEY_TRIM_START = "trimTimeStart";
    private static final String KEY_TRIM_END = "trimTimeEnd";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_AUDIO_FILTER_TYPE = "audioFilterType";
    private static final String KEY_SPEED_CURVED = "curvedSpeedPointArray";
    private static final String KEY_EQ = "eq";
    private static final String KEY_CAPTION_IDENTIFIER = "captionIdentifier";
    private static final String KEY_PATH = "path";
    private static final String KEY_NAME = "name";
    private static final String KEY_FADE_IN = "isFadeInOut";
    private static final String KEY_DENOISE_LEVEL = "denoiseLevel";
    private static final String KEY_TIME_LIST = "time_list";
    /**
     * Set to true before the copy starts, so a repeated moveFile call returns true without copying
     * again; the copy's onError callback sets it back to false.
     */
    private boolean mSuccess;//是否拷贝成功
    private ArrayList<Float> mTimeList=new ArrayList<>();//节拍列表
    @Override
    public boolean moveFile(String oldDir, String newDir, String newName) {
        // No target folder or no SoundInfo yet counts as nothing to do and is reported as success,
        // not failure.
        if (TextUtils.isEmpty(newDir) || mSoundInfo == null)
            return true;
        if (mSuccess)
            return true;
        mSuccess = true;
        File file;
        // For a URI path the legacy filesystem path is tried first; if none can be resolved, the
        // raw path string is used as a file path.
        if (UriUtils.isUri(path)) {
            String origin_path = UriUtils.getUriLegacyPath(null, Uri.parse(path));
            if (origin_path != null)
                file = new File(origin_path);
            else
                file = new File(path);
        } else
            file = new File(path);
        String name = file.getName();
        // The suffix keeps the dot, so "song.mp3" gives ".mp3"; the name must contain a dot,
        // because otherwise lastIndexOf returns -1 and substring throws.
        String suffix = name.substring(name.lastIndexOf("."));
        // The target name is the hash of the original file name plus its suffix, so "song.mp3"
        // always maps to the same "<hash>.mp3" in newDir.
        String fileName = name.hashCode() + suffix;
        FileUtils.syncCopyFile(file, new File(newDir, fileName), new FileUtils.IExport2() {

            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int cur, int max) {
                return false;
            }
        });
        // mSuccess is false here only if the copy reported an error, and in that case path keeps
        // its old value.
        if (!mSuccess)
            return false;
        // The stored path becomes relative to newName; for example, newName "music" gives
        // "music/<hash>.mp3", which getData later resolves against a base directory.
        path = newName + "/" + fileName;
        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;
        path = jsonObject.optString(KEY_PATH);
        name = jsonObject.optString(KEY_NAME);
        isFadeInOut = jsonObject.optBoolean(KEY_FADE_IN);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // A negative start is clamped to 0; a missing key gives NaN from optDouble, which fails
        // the comparison and stays NaN.
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        timeFrom = (float) jsonObject.optDouble(KEY_TRIM_START);
        timeTo = (float) jsonObject.optDouble(KEY_TRIM_END);
        denoiseLevel = jsonObject.optInt(KEY_DENOISE_LEVEL);
        volume = (float) jsonObject.optDouble(KEY_VOLUME);
        speed = (float) jsonObject.optDouble(KEY_SPEED);
        // The list is rebuilt on every read, and entries for which CurvedSpeed.readJson returns
        // false are dropped, so it can be shorter than the JSON array.
        speedCurvedList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_SPEED_CURVED);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CurvedSpeed curvedSpeed = new CurvedSpeed();
                if (curvedSpeed.readJson(jsonArray.optJSONObject(i)))
                    speedCurvedList.add(curvedSpeed);
            }
        }
        pitch = (float) jsonObject.optDouble(KEY_PITCH);
        audioFilterType = jsonObject.optInt(KEY_AUDIO_FILTER_TYPE);
        headFadeDuration = (float) jsonObject.optDouble(KEY_HEAD_FADE_DURATION);
        endFadeDuration = (float) jsonObject.optDouble(KEY_END_FADE_DURATION);
        identifier = jsonObject.optString(KEY_CAPTION_IDENTIFIER);
        JSONArray eqArray = jsonObject.optJSONArray(KEY_EQ);
        if (eqArray != null) {
            // items keeps the index of each JSON entry; entries that fail readJson stay null in
            // the array.
            mEqualizer = new Equalizer(1);
            EqualizerItem[] items = new EqualizerItem[eqArray.length()];
            for (int i = 0; i < eqArray.length(); i++) {
                TemplateEqualizer templateEqualizer = new TemplateEqualizer();
                if (templateEqualizer.readJson(eqArray.optJSONObject(i)))
                    items[i] = templateEqualizer.getData(path);
            }
            // mEqualizer is replaced only when the "eq" array exists; otherwise any earlier
            // equalizer is kept.
            mEqualizer.setEq(items);
        }
        // The beat list is rebuilt on every read; an entry that is not a number becomes NaN
        // through optDouble and is still added.
        mTimeList=new ArrayList<>();//节拍列表
        JSONArray timeArray = jsonObject.optJSONArray(KEY_TIME_LIST);
        if (timeArray!=null){
            for (int i=0;i<timeArray.length();i++){
                double value =timeArray.optDouble(i);
                mTimeList.add((float)value);
            }
        }
        // Any non-null object is accepted; missing keys leave empty strings, zeros, false or NaN
        // in the fields.
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // With an empty path an empty object is returned, so a track without a file writes no
        // fields at all.
        if (TextUtils.isEmpty(path))
            return jsonObject;
        try {
            jsonObject.put(KEY_PATH, path);
            jsonObject.put(KEY_NAME, name);
            jsonObject.put(KEY_FADE_IN, isFadeInOut);
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_FROM, timelineFrom);
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_TO, timelineTo);
            TemplateUtils.putFloat(jsonObject, KEY_TRIM_START, timeFrom);
            TemplateUtils.putFloat(jsonObject, KEY_TRIM_END, timeTo);
            jsonObject.put(KEY_DENOISE_LEVEL, denoiseLevel);
            TemplateUtils.putFloat(jsonObject, KEY_VOLUME, volume);
            TemplateUtils.putFloat(jsonObject, KEY_SPEED, speed);
            // The curve and beat arrays are written only when they hold entries, which matches
            // readJson reading a missing array as an empty list.
            if (speedCurvedList != null && speedCurvedList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (CurvedSpeed curvedSpeed : speedCurvedList) {
                    jsonArray.put(curvedSpeed.toJson());
                }
                jsonObject.put(KEY_SPEED_CURVED, jsonArray);
            }
            if (null!=mTimeList&&mTimeList.size()>0){
                JSONArray timeArray=new JSONArray();
                for (Float time:mTimeList){
                    timeArray.put(time);
                }
                jsonObject.put(KEY_TIME_LIST,timeArray);
            }
            TemplateUtils.putFloat(jsonObject, KEY_PITCH, pitch);
            jsonObject.put(KEY_AUDIO_FILTER_TYPE, audioFilterType);
            TemplateUtils.putFloat(jsonObject, KEY_HEAD_FADE_DURATION, headFadeDuration);
            TemplateUtils.putFloat(jsonObject, KEY_END_FADE_DURATION, endFadeDuration);
            jsonObject.put(KEY_CAPTION_IDENTIFIER, identifier);
            // Each equalizer item is wrapped in a new TemplateEqualizer so that it is written in
            // the same shape readJson reads.
            if (null != mEqualizer) {
                EqualizerItem[] items = mEqualizer.getEq();
                JSONArray eqArray = new JSONArray();
                for (EqualizerItem item : items) {
                    TemplateEqualizer templateEqualizer = new TemplateEqualizer();
                    templateEqualizer.setData(item);
                    eqArray.put(templateEqualizer.toJson());
                }
                jsonObject.put(KEY_EQ, eqArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Accepts a new path only from the SoundInfo this track produced or received, matched by id.
     */
    public boolean updatePath(SoundInfo data) {
        if (data == null || (data.getId() != id))
            return false;
        path = data.getPath();
        return true;
    }

    @Override
    public SoundInfo getData(String baseDir) {
        // Builds the SoundInfo only on the first call; when path is empty or the timeline span is
        // not positive (for example, from 2 to 2), it returns null and caches nothing, so a later
        // call tries again.
        if (null == mSoundInfo) {
            if (TextUtils.isEmpty(path))
                return null;
            if (timelineTo - timelineFrom <= 0)
                return null;
            // The relative template path is resolved against baseDir; the setters below copy the
            // fields, and volume becomes an integer mix factor, so 0.755 becomes 75.
            String filePath = PathUtils.getFilePath(baseDir, path);
            mSoundInfo = new SoundInfo();
            //设置id
            mSoundInfo.setId(Utils.getId());
            // The field takes the freshly generated id so that updatePath can match this SoundInfo
            // later.
            id = mSoundInfo.getId();
            //设置文件路径
            mSoundInfo.setPath(filePath);
            //设置淡入时间
            mSoundInfo.setAudioFadeIn(headFadeDuration);
            //设置淡出时间
            mSoundInfo.setAudioFadeOut(endFadeDuration);
            //设置音调
            mSoundInfo.setPitch(pitch);
            //设置音乐变声类型及音调
            mSoundInfo.setMusicFilterType(
                    MusicFilterType.valueOf(TemplateUtils.getAudioFilterType(audioFilterType)), pitch);
            //设置降噪等级
            mSoundInfo.setMusicNsLevel(denoiseLevel);
            //设置音量占比，0~100%
            mSoundInfo.setMixFactor((int) (volume * 100));
            //设置变速倍数
            mSoundInfo.setSpeed(speed);

            // Curve points are converted to SpeedCurveInfo entries, and any point whose getData
            // returns null is skipped; the CurveInfo is set only when the template has curve
            // points.
            if (speedCurvedList!=null&&speedCurvedList.size()>0){
                ArrayList<SpeedCurveInfo> curveInfoList=new ArrayList<>();
                for (CurvedSpeed curvedSpeed:speedCurvedList){
                    SpeedCurvePoint curvePoint=curvedSpeed.getData(baseDir);
                    if (curvePoint!=null){
                        SpeedCurveInfo curveInfo=new SpeedCurveInfo(curvePoint.timeFactor,curvePoint.speed);
                        curveInfoList.add(curveInfo);
                    }
                }
                CurveInfo curveInfo=new CurveInfo(1,"file:///android_asset/speed/customize.png",-1,curveInfoList);
                mSoundInfo.setCurveInfo(curveInfo);
            }
            //设置裁剪状态
            mSoundInfo.setTrimTime(Utils.s2ms(timeFrom), Utils.s2ms(timeTo));
            //设置轴线
            mSoundInfo.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            //设置唯一标识符，配音为 subtitle_ID值
            mSoundInfo.setIdentifier(identifier);
            //设置均衡器
            mSoundInfo.setEqualizer(mEqualizer);
            // The beat list is set last, after trim, timeline, identifier and equalizer.
            mSoundInfo.setTimeList(mTimeList);
        }
        return mSoundInfo;
    }

    @Override
    public boolean setData(SoundInfo data) {
        if (data == null)
            return false;
        // A SoundInfo without a Music is refused, because the speed curve points are read from it.
        Music music = data.getMusic();
        if (music == null)
            return false;
        mSoundInfo = data;
        path = mSoundInfo.getPath();
        headFadeDuration = mSoundInfo.getAudioFadeIn();
        endFadeDuration = mSoundInfo.getAudioFadeOut();
        pitch = mSoundInfo.getPitch();
        audioFilterType = TemplateUtils.getAudioIndex(mSoundInfo.getMusicFilterType());
        denoiseLevel = mSoundInfo.getMusicNsLevel();
        // The mix factor is turned back into a fraction, so 75 gives 0.75; a template volume of
        // 0.755 therefore comes back as 0.75.
        volume = mSoundInfo.getMixFactor() * 1.0f / 100;
        speed = mSoundInfo.getSpeed();
        List<SpeedCurvePoint> pointList = music.getSpeedCurvePoints();
        // The curve list is replaced only when the music has points; otherwise the earlier list,
        // if any, stays.
        if (pointList != null && pointList.size() > 0) {
            speedCurvedList = new ArrayList<>();
            for (SpeedCurvePoint speedCurvePoint : pointList) {
                CurvedSpeed speed = new CurvedSpeed();
                speed.setData(speedCurvePoint);
                speedCurvedList.add(speed);
            }
        }
        timeFrom = Utils.ms2s(mSoundInfo.getTrimStart());
        timeTo = Utils.ms2s(mSoundInfo.getTrimEnd());
        timelineFrom = Utils.ms2s(mSoundInfo.getStart());
        timelineTo = Utils.ms2s(mSoundInfo.getEnd());
        mEqualizer = mSoundInfo.getEqualizer();
        // The identifier is always rebuilt as "subtitle_" plus the SoundInfo id, which replaces
        // any value read from JSON.
        identifier = "subtitle_" + mSoundInfo.getId();
        id = mSoundInfo.getId();
        mTimeList=mSoundInfo.getTimeList();
        return true;
    }
}
