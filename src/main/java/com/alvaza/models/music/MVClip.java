/*
 * Describes a music-video clip by key, name, head and tail durations and an EffectItem. The id
 * comes from the key and the icon from the effect item. The aspect ratio is probed from the effect
 * item's media files and cached in a field after the first successful probe.
 */
package com.alvaza.models.music;

import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VideoConfig;

import java.util.List;

public class MVClip implements MVInfo {

    private String key;
    private String name;
    private float headDuration = 0;//开头
    private float lastDuration = 0;//结尾
    private EffectItem effectItem;
    /**
     * -1 marks that no ratio has been measured yet; it is replaced only when a mask or screen file
     * is probed.
     */
    private float aspectRatio = -1.0f;

    public String getKey() {
        return key;
    }

    @Override
    public int getId() {
        // A null or empty key gives -1; otherwise the id is the key's String hash, so equal keys
        // give equal ids.
        return TextUtils.isEmpty(key) ? -1 : key.hashCode();
    }

    public void setLastDuration(float lastDuration) {
        this.lastDuration = lastDuration;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public float getHeadDuration() {
        return headDuration;
    }

    public void setHeadDuration(float headDuration) {
        this.headDuration = headDuration;
    }

    public EffectItem getEffectItem() {
        return effectItem;
    }

    @Override
    public String getIcon() {
        return effectItem != null ? effectItem.getIconPath() : null;
    }

    public void setEffectItem(EffectItem effectItem) {
        this.effectItem = effectItem;
    }

    @Override
    public float getLastDuration() {
        return lastDuration;
    }

    /**
     * 取第一个存在的mask或screen文件的宽高比，mask按一半宽度计算
     */
    @Override
    public float getAspectRatio() {
        // The 1.0 fallback is not stored, so a clip without a readable mask or screen file repeats
        // the probe on every call.
        if (aspectRatio != -1.0f)
            return aspectRatio;
        if (effectItem != null) {
            List<AudioMixContext> effects = effectItem.getEffects();
            if (effects != null) {
                // Entries are tried in list order; missing files, failed media lookups and other
                // filter types are skipped.
                for (int i = 0; i < effects.size(); i++) {
                    AudioMixContext info = effects.get(i);
                    String path = info.getPath();
                    if (FileUtils.isExist(path)) {
                        VideoConfig mediaInfo = new VideoConfig();
                        if (BaseVirtual.getMediaInfo(path, mediaInfo) > 0) {
                            final String value = info.getFilterType();
                            if (TextUtils.equals("mask", value)) {
                                // A mask counts half its width: 1280x360 gives 640/360, about
                                // 1.78, the same as a 1280x720 screen file.
                                aspectRatio = (float) mediaInfo.getVideoWidth() / 2 / mediaInfo.getVideoHeight();
                                return aspectRatio;
                            } else if (TextUtils.equals("screen", value)) {
                                aspectRatio = (float) mediaInfo.getVideoWidth() / mediaInfo.getVideoHeight();
                                return aspectRatio;
                            }
                        }
                    }
                }
            }


        }
        return 1.0f;
    }

}
