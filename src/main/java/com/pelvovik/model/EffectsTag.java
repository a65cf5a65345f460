/*
 * A plain holder of an effect's timeline data, filled field by field through setters. It has no
 * constructor arguments, so every field starts at 0 or null until set. copy() makes a new tag with
 * every field carried over; since all fields are primitives or immutable strings, nothing in the
 * copy can change under the original.
 */
package com.pelvovik.model;

/**
 * What an effect on the timeline keeps beside the engine's effect: its id, name and layer, its
 * package and catalogue ids, its kind (e.g. 定格 for a freeze frame), its own length and the
 * picture-in-picture it is applied to.
 */
public class EffectsTag {
    private int id;
    private String name;
    private int level;
    private String localPath;
    private String category;
    private String resourceId;
    private String effectType;
    /**
     * Milliseconds; stays 0 until setDuration is called.
     */
    private int duration;
    /**
     * Stays 0 until setPipId is called.
     */
    private int pipId;

    /**
     * Copies all nine fields one by one. A field added to the class must be added here too, or
     * copies will lose its value.
     */
    public EffectsTag copy() {
        EffectsTag tag = new EffectsTag();
        tag.id = id;
        tag.name = name;
        tag.level = level;
        tag.localPath = localPath;
        tag.category = category;
        tag.resourceId = resourceId;
        tag.effectType = effectType;
        tag.duration = duration;
        tag.pipId = pipId;
        return tag;
    }

    /**
     * Returns the id set by setId, even though the getter's name differs from the setter's.
     */
    public int getNId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getEffectType() {
        return effectType;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
    }

    /**
     * @return the effect's own length (ms)
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPipId() {
        return pipId;
    }

    /**
     * @param pipId the picture-in-picture the effect is applied to
     */
    public void setPipId(int pipId) {
        this.pipId = pipId;
    }
}
