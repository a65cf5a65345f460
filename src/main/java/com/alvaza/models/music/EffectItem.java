/*
 * Holds a theme's metadata and its parsed parts (videos, titles, animations, effects and music)
 * and converts them into one list of editor media objects. The part lists are created lazily by
 * their getters. toMediaObjects visits them in a fixed order, so each kind's objects follow those
 * of the kinds before it. AudioMixContext and ThemeAnimation read back its base start, total
 * duration and effects while they build their own objects.
 */
package com.alvaza.models.music;

import android.util.Log;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EffectItem {
    private String id, name, rootDir, iconPath;
    private ArrayList<String> keywords;
    private ArrayList<AudioMixContext> effects;
    private ArrayList<ThemeTitlesInfo> titles;
    private ArrayList<ThemeMusicInfo> music;
    private ArrayList<ThemeAnimation> animations;
    private ArrayList<ThemeVideoInfo> videos;
    private int fps = 30;

    private long length;
    /**
     * baseStart is the earliest start for frame-sequence effects; totalDuration is passed negated
     * as a timeline end that means running until the theme ends.
     */
    private int totalDuration, baseStart;


    public List<AudioMixContext> getEffects() {
        if (effects == null)
            effects = new ArrayList<AudioMixContext>();
        return effects;
    }

    public List<ThemeTitlesInfo> getTitles() {
        if (titles == null)
            titles = new ArrayList<ThemeTitlesInfo>();
        return titles;
    }

    public List<ThemeAnimation> getAnimations() {
        if (animations == null)
            animations = new ArrayList<ThemeAnimation>();
        return animations;
    }

    public int getFps() {
        return fps;
    }

    public List<ThemeMusicInfo> getMusic() {
        if (music == null)
            music = new ArrayList<ThemeMusicInfo>();
        return music;
    }

    /**
     * The icon is taken to be icon.png in the root folder; the path is cached until setRootDir
     * clears it.
     */
    public String getIconPath() {
        if (iconPath == null) {
            File file = new File(getRootDir(), "icon.png");
            iconPath = file.getAbsolutePath();
        }
        return iconPath;
    }

    public ArrayList<ThemeVideoInfo> getVideos() {
        if (videos == null)
            videos = new ArrayList<ThemeVideoInfo>();
        return videos;
    }

    public String getId() {
        return id;
    }

    /**
     * Unlike the other list getters, this returns null until setKeywords is called.
     */
    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setRootDir(String rootPath) {
        this.rootDir = rootPath;
        iconPath = null;
    }


    public void setKeywords(ArrayList<String> keyWords) {
        this.keywords = keyWords;
    }


    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }


    public void setLength(long length) {
        this.length = length;
    }


    public void setBaseStart(int baseStart) {
        this.baseStart = baseStart;
    }


    public void setId(String id) {
        this.id = id;
    }

    /**
     * strip selects toMediaStrict for effects, and mute sets the volume of each AudioObject music
     * track to 0 instead of 100. Videos, titles and effects that fail to convert are logged and
     * left out.
     */
    public ArrayList<M> toMediaObjects(boolean strip, boolean mute) {
        ArrayList<M> objects = new ArrayList<M>();
        M object;
        if (this.videos != null) {
            // Hidden videos count up from the lowest layer: with three hidden ones, the first one
            // built gets layer -3, then -2, then -1.
            int invisibleCount = 0;
            for (ThemeVideoInfo info : videos)
                if (info.isHidden())
                    invisibleCount++;
            // hidden items are placed on negative layers
            for (ThemeVideoInfo info : videos) {
                if ((object = info.toMedia()) != null) {
                    if (info.isHidden())
                        object.setLayer(-invisibleCount--);
                    // keepOrigin videos are still built and layered, but they are not added to the
                    // result.
                    if (!info.isKeepOrigin())
                        objects.add(object);
                } else {
                    Log.e("ThemeInfo", "Theme image video:" + info.toString()
                            + ",toMediaObjects failed");
                }
            }
        }


        if (this.titles != null) {
            // Titles carry no hidden flag, so they keep their layers.
            for (ThemeTitlesInfo title : titles) {
                if ((object = title.toGroup()) != null) {
                    objects.add(object);
                } else {
                    Log.e("ThemeInfo", "Theme title:" + title.toString()
                            + ",toMediaObjects failed");
                }

            }
        }
        if (this.animations != null && animations.size() > 0) {
            List<M> svgs;
            for (ThemeAnimation animation : animations)
                if ((svgs = animation.toAnimations(this)) != null)
                    objects.addAll(svgs);
        }

        if (this.effects != null) {
            for (AudioMixContext effect : this.effects) {
                // Built-in effects produce no object; they only supply the gray flag that
                // ThemeAnimation reads.
                if ("buildin".equalsIgnoreCase(effect.getFilterType()))
                    continue;
                if (strip)
                    object = effect.toMediaStrict(this);
                else
                    object = effect.toMedia(this);
                if (object != null)
                    objects.add(object);
                else {
                    Log.e("ThemeInfo", "Theme effect:" + effect
                            + ",toMediaObjects failed");
                }
            }
        }
        if (this.music != null && music.size() > 0) {
            M media;
            for (ThemeMusicInfo pair : music) {
                media = pair.toMedia(this);
                if (media != null) {
                    if (media instanceof AudioObject) {
                        ((AudioObject) media).setVolume(mute ? 0 : 100);
                    }
                    objects.add(media);
                }
            }
        }
        return objects;
    }


    public String getName() {
        return name;
    }


    public int totalDuration() {
        return totalDuration;
    }


    public String getRootDir() {
        return rootDir;
    }


    public int baseStart() {
        return baseStart;
    }

}
